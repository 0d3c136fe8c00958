/*
 * Sends one request to a remote Engage service as a Binder transaction. The constructor fixes a
 * type, and that type picks both the transaction code and the mode passed to an EngageCallback
 * built around the caller's TaskCompletionSource. Each branch writes the params bundle and then
 * the callback into a fresh parcel before dispatching it.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.engage_tv.zza;
import com.google.android.gms.internal.engage_tv.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class EngageRequest {

    public final int type;
    public final ServiceHandle service;
    public final Bundle params;

    public EngageRequest(ServiceHandle transport, Bundle params, int type) {
        this.type = type;
        this.service = transport;
        this.params = params;
    }

    public final void send(RemoteService remoteService, TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        // Type 0 sends code 1 with callback mode 2, type 1 sends code 3 with mode 0, and any other
        // type sends code 2 with mode 1.
        switch (this.type) {
            case 0:
                EngageCallback callback = new EngageCallback(this.service, taskCompletionSource, 2);
                // The service must be an EngageStub, or the cast throws ClassCastException.
                zza stub = (EngageStub) remoteService;
                Parcel parcel = stub.zza();
                // The bundle is written before the callback, and the receiving side reads the
                // parcel in that same order.
                zzc.zzc(parcel, this.params);
                zzc.zzd(parcel, callback);
                stub.zzb(1, parcel);
                return;
            case 1:
                EngageCallback callback2 = new EngageCallback(this.service, taskCompletionSource, 0);
                zza stub2 = (EngageStub) remoteService;
                Parcel parcel2 = stub2.zza();
                zzc.zzc(parcel2, this.params);
                zzc.zzd(parcel2, callback2);
                stub2.zzb(3, parcel2);
                return;
            default:
                EngageCallback callback3 = new EngageCallback(this.service, taskCompletionSource, 1);
                zza stub3 = (EngageStub) remoteService;
                Parcel parcel3 = stub3.zza();
                zzc.zzc(parcel3, this.params);
                zzc.zzd(parcel3, callback3);
                stub3.zzb(2, parcel3);
                return;
        }
    }
}
