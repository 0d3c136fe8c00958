package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor) {
        // Registering this object under the descriptor makes queryLocalInterface with that
        // descriptor return it for in-process callers.
        this.attachInterface(this, descriptor);
    }

    public abstract boolean handleTransaction(int code, Parcel data, Parcel reply, int flags);

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Codes above 0xFFFFFF go to Binder's own handling first; all other codes must carry
     * this interface's descriptor. Anything not handled is passed to handleTransaction().
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // High codes that Binder does not handle also reach here, without the descriptor check.
        return this.handleTransaction(code, data, reply, flags);
    }
}
