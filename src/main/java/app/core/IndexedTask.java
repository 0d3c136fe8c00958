package app.core;

/**
 * Tells a RequestDispatcher's listener that the transport is shutting down with the given status.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final RequestDispatcher dispatcher;
    public final Object argument;

    public IndexedTask(int kind, RequestDispatcher dispatcher, Object argument) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.argument = argument;
    }

    @Override
    public final void run() {
        this.dispatcher.transport.transportShutdown((CallStatus) this.argument);
    }
}
