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
        TaskCompletionSource<Bundle> completion = new TaskCompletionSource<>();
        IBinder service = remote;
        try {
            new EngageRequest(new ServiceHandle(), params, 1).send(new EngageStub(service), completion);
            if (service == null) {
                completion.trySetException(new IllegalStateException("Engage service not bound"));
            }
        } catch (RemoteException e) {
            completion.trySetException(e);
        }
        return completion.getTask();
    }
}
