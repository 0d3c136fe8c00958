// Stand-in for the Engage SDK's com.google.android.gms.internal.engage_tv.zza (the Engage SDK is
// not served here): the client side of the Play Store's Engage service. zza() starts a request
// parcel, zzb(code, parcel) sends it one-way. Every request is also recorded in sent (the call
// code and the Bundle of clusters it carries: 1 publish, 2 ..., 3 delete) so what the app
// published can be looked at without the Play Store.
package com.google.android.gms.internal.engage_tv;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class zza implements IInterface {
    public static final List<Pair<Integer, Bundle>> sent = Collections.synchronizedList(new ArrayList<>());

    private final IBinder remote;
    private final String descriptor;
    private int bodyStart;

    protected zza(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel zza() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        bodyStart = data.dataPosition();
        return data;
    }

    public final void zzb(int code, Parcel data) throws RemoteException {
        try {
            int end = data.dataPosition();
            data.setDataPosition(bodyStart);
            Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            data.setDataPosition(end);
            sent.add(new Pair<>(code, params));
            if (remote != null) {
                remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
            }
        } finally {
            data.recycle();
        }
    }
}
