package app.core;

/**
 * Listener that a transport reports to: whether it is in use, the status it is shutting down with,
 * and its termination. It records what it is told for its owner.
 */
public final class ResponseCallback implements TransportListener {
    public final Object owner;
    public volatile boolean inUse;
    public volatile CallStatus shutdownStatus;
    public volatile boolean terminated;

    public ResponseCallback(Object owner) {
        this.owner = owner;
    }

    public final void transportInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public final void transportShutdown(CallStatus status) {
        this.shutdownStatus = status;
    }

    public final void transportTerminated() {
        this.terminated = true;
    }
}
