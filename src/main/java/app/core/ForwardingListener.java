package app.core;

/**
 * Wraps the listener a DelegatingSession was prepared with; calls go on to that listener.
 */
public final class ForwardingListener implements CallStream {
    public final DelegatingSession session;
    public final CallStream delegate;
    public final int kind;
    public final boolean flag;

    public ForwardingListener(DelegatingSession session, CallStream delegate, int kind, boolean flag) {
        this.session = session;
        this.delegate = delegate;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void cancel(CallStatus status) {
        this.delegate.cancel(status);
    }
}
