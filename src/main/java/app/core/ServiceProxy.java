/*
 * Client-side Binder proxy. Each method writes the interface token and its arguments into a
 * Parcel, sends it over the remote IBinder with its own transaction code, and recycles the parcels
 * in finally, so they are released even when the call throws. The write order must match the order
 * in which the service reads.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements ServiceInterface {

    /**
     * Must be set before any call, because every method transacts through it.
     */
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final int getStatus(RemoteCallback remoteCallback, String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(remoteCallback);
            data.writeString(name);
            IBinder iBinder = this.remote;
            iBinder.transact(1, data, reply, 0);
            // readException rethrows an error reported by the service before the int result is
            // read.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void notifyEvent(RemoteCallback remoteCallback, int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeStrongInterface(remoteCallback);
            data.writeInt(i);
            IBinder iBinder = this.remote;
            iBinder.transact(2, data, reply, 0);
            // The reply carries no value; it is read only to surface a remote exception.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void reportNames(int i, String[] names) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(ServiceInterface.DESCRIPTOR);
            data.writeInt(i);
            data.writeStringArray(names);
            IBinder iBinder = this.remote;
            // One-way call, no reply is read
            iBinder.transact(3, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
