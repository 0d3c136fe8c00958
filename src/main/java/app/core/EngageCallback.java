package app.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Binder the Engage service answers a request on: the reply Bundle completes the request's task.
 * variant tells which request it answers (0 delete, 1 availability, 2 publish).
 */
public final class EngageCallback extends Binder implements IInterface {
    public final ServiceHandle service;
    public final TaskCompletionSource completion;
    public final int variant;

    public EngageCallback(ServiceHandle service, TaskCompletionSource completion, int variant) {
        this.service = service;
        this.completion = completion;
        this.variant = variant;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
        this.completion.trySetResult(result);
        return true;
    }
}
