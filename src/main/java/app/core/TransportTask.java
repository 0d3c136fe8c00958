/*
 * Applies one transport event to its ConnectionManager, with the event chosen by the phase code: 0
 * handles a transport that became ready, and any other value handles one that terminated. Both
 * paths take the manager and the transport from the shared TransportHolder and change the
 * manager's fields directly.
 */
package app.core;

import app.core.ConnectivityState;

public final class TransportTask implements Runnable {
    public final int phase;
    public final TransportHolder holder;

    public TransportTask(TransportHolder transportHolder, int i) {
        this.phase = i;
        this.holder = transportHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.phase) {
            case 0: {
                // Transport is ready: shut it down if a shutdown is pending, else make it the active one
                ConnectionManager manager = (ConnectionManager) this.holder.manager;
                // Cleared in both outcomes of the ready case.
                manager.backoffPolicy = null;
                if (manager.shutdownReason != null) {
                    // checkState is given the condition that no transport is active yet, along
                    // with the message to report when it fails.
                    LifecycleScopes.checkState("Unexpected non-null activeTransport", manager.activeTransport == null);
                    ((ForwardingFactory) this.holder.transport).shutdown(((ConnectionManager) this.holder.manager).shutdownReason);
                } else {
                    ForwardingFactory pending = manager.pendingTransport;
                    ForwardingFactory transport = (ForwardingFactory) this.holder.transport;
                    // Only the transport still pending becomes active and moves the manager to
                    // READY; a ready transport that was replaced meanwhile leaves the manager
                    // unchanged.
                    if (pending == transport) {
                        manager.activeTransport = transport;
                        ConnectionManager current = (ConnectionManager) this.holder.manager;
                        current.pendingTransport = null;
                        ConnectionManager.moveToState(current, ConnectivityState.READY);
                    }
                }
                return;
            }
            default: {
                // Transport terminated: finish shutting down once no transports are left
                ((ConnectionManager) this.holder.manager).transports.remove((ForwardingFactory) this.holder.transport);
                // The final step runs only when the manager is SHUTDOWN and this was its last
                // transport; a ManagerTask with code 2 is then handed to the manager's executor.
                if (((ConnectionManager) this.holder.manager).stateInfo.state == ConnectivityState.SHUTDOWN && ((ConnectionManager) this.holder.manager).transports.isEmpty()) {
                    ConnectionManager manager = (ConnectionManager) this.holder.manager;
                    ManagerTask task = new ManagerTask(manager, 2);
                    manager.executor.execute(task);
                }
                return;
            }
        }
    }
}
