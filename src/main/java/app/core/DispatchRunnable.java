/*
 * Runs one of three actions on a client entry, chosen by kind: 0 starts its listener, 1 stops it,
 * and any other value removes the entry from its host's pending clients. When that removal leaves
 * the set empty, the host is switched inactive and its pending collection is set to null. If the
 * host was already released, its completion is also finished.
 */
package app.core;

import java.util.Collection;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final ClientEntry target;

    public DispatchRunnable(ClientEntry entry, int kind) {
        this.kind = kind;
        this.target = entry;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.listener.start();
                return;
            case 1:
                this.target.listener.stop();
                return;
            default:
                ClientEntry entry = this.target;
                Collection collection = entry.group.host.pendingClients;
                // The collection is null once the host has been deactivated below, so any later
                // removal does nothing.
                if (collection != null) {
                    collection.remove(entry);
                    ClientGroup group = entry.group;
                    // Once the last pending client is gone, deactivate and release the host.
                    if (group.host.pendingClients.isEmpty()) {
                        ServiceHost host = group.host;
                        host.controller.setActive(host.token, false);
                        ServiceHost current = group.host;
                        current.pendingClients = null;
                        if (current.released.get()) {
                            group.host.completion.complete(ServiceHost.DONE);
                        }
                    }
                }
                return;
        }
    }
}
