package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Executor;

/**
 * A subchannel: the transports kept for one group of addresses and their connectivity state.
 * pendingTransport is the one connecting, activeTransport the ready one; once shutdownReason is set
 * no new transport becomes active.
 */
public final class ConnectionManager {
    public final Executor executor;
    public final StateListener stateInfo = new StateListener();
    public final Collection transports = new ArrayList();
    public Object backoffPolicy;
    public CallStatus shutdownReason;
    public ForwardingFactory activeTransport;
    public ForwardingFactory pendingTransport;
    public boolean terminated;

    public ConnectionManager(Executor executor) {
        this.executor = executor;
    }

    public static void moveToState(ConnectionManager manager, ConnectivityState state) {
        manager.stateInfo.notifyState(state);
    }
}
