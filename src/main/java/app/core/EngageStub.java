package app.core;

import android.os.IBinder;

import com.google.android.gms.internal.engage_tv.zza;

/**
 * Client proxy of the Play Store's Engage service.
 */
public final class EngageStub extends zza implements RemoteService {
    public EngageStub(IBinder remote) {
        super(remote, "com.google.android.engage.protocol.IAppEngageService");
    }
}
