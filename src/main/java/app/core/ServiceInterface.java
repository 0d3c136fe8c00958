package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote service: asks a status by name, tells it of an event, reports names to it.
 */
public interface ServiceInterface extends IInterface {
    String DESCRIPTOR = "app.core.ServiceInterface";

    int getStatus(RemoteCallback remoteCallback, String name) throws RemoteException;

    void notifyEvent(RemoteCallback remoteCallback, int i) throws RemoteException;

    void reportNames(int i, String[] names) throws RemoteException;
}
