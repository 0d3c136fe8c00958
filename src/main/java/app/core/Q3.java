package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

/**
 * Engage client: binds the Play Store's Engage service when made and sends requests to it.
 * Each request goes through EngageStub, so it is also recorded when no service is bound; its task
 * then fails and callers try again later.
 */
public final class Q3 {
    private volatile IBinder remote;

    public Q3(Context context) {
        Intent intent = new Intent("com.google.android.engage.BIND_APP_ENGAGE_SERVICE")
                .setPackage("com.android.vending");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                remote = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                remote = null;
            }
        };
        try {
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            // No Play Store or no permission to bind: requests are only recorded.
        }
    }

    /** Deletes the clusters of the types in request.a (code 3); the task ends with the reply. */
    public final Task<Bundle> b(ClusterDeleteRequest request) {
        Bundle params = new Bundle();
        params.putIntegerArrayList("A", new ArrayList<Integer>(request.a));
        return send(params, 1);
    }

    /**
     * Publishes the continue-watching cluster (code 1) under "clusters_v2" in the keys the
     * service reads: the cluster (C_T 3) holds its account (B) and its video entities (C), each
     * with its identity and images, title, position, duration, type, label, time and links (L).
     */
    public final Task<Bundle> a(rk cluster) {
        ArrayList<Bundle> entities = new ArrayList<>();
        for (Object item : cluster.entities) {
            pW video = (pW) item;
            ArrayList<Bundle> images = new ArrayList<>();
            for (Object image : video.images) {
                Bundle b = new Bundle();
                b.putParcelable("A", ((tF) image).uri);
                b.putInt("B", ((tF) image).width);
                b.putInt("C", ((tF) image).height);
                images.add(b);
            }
            Bundle identity = new Bundle();
            identity.putString("A", video.entityId);
            identity.putParcelableArrayList("B", images);
            Bundle info = new Bundle();
            info.putBundle("A", identity);
            info.putString("B", video.name);
            if (video.position != null) info.putLong("C", video.position);
            if (video.duration != null) info.putLong("F", video.duration);
            info.putInt("D", video.watchNextType);
            info.putString("I", video.label);
            ArrayList<Bundle> links = new ArrayList<>();
            for (Object link : video.links) {
                Bundle b = new Bundle();
                b.putParcelable("A", ((I10) link).uri);
                b.putInt("B", ((I10) link).platform);
                links.add(b);
            }
            Bundle entity = new Bundle();
            entity.putInt("E_T", 1);
            entity.putBundle("A", info);
            if (video.lastEngagementTime != null) entity.putLong("F", video.lastEngagementTime);
            entity.putParcelableArrayList("L", links);
            entities.add(entity);
        }
        Bundle account = new Bundle();
        account.putString("A", cluster.account.a);
        Bundle body = new Bundle();
        body.putBoolean("A", false);
        body.putBundle("B", account);
        body.putParcelableArrayList("C", entities);
        Bundle c = new Bundle();
        c.putInt("C_T", 3);
        c.putBundle("A", body);
        Bundle clusters = new Bundle();
        clusters.putParcelableArrayList("A", new ArrayList<>(java.util.Collections.singletonList(c)));
        Bundle params = new Bundle();
        params.putBundle("clusters_v2", clusters);
        return send(params, 0);
    }

    /** Sends params as an EngageRequest of the type (EngageRequest picks the code from it). */
    private Task<Bundle> send(Bundle params, int type) {
        TaskCompletionSource<Bundle> completion = new TaskCompletionSource<>();
        IBinder service = remote;
        try {
            new EngageRequest(new ServiceHandle(), params, type).send(new EngageStub(service), completion);
            if (service == null) {
                completion.trySetException(new IllegalStateException("Engage service not bound"));
            }
        } catch (RemoteException e) {
            completion.trySetException(e);
        }
        return completion.getTask();
    }
}
