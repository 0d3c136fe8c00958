/*
 * Forwards every ClientHandle call to the handle returned by delegate(), adding no behaviour of
 * its own. shutdown and shutdownNow can be overridden to add work around the forwarded call, and
 * toString names the delegate.
 */
package app.core;

public abstract class ForwardingHandle implements ClientHandle {
    @Override
    public final Attributes getAttributes() {
        return delegate().getAttributes();
    }

    @Override
    public final Runnable start(TransportListener listener) {
        return delegate().start(listener);
    }

    /**
     * Called again for each forwarded operation; this class keeps no reference to the delegate.
     */
    public abstract ClientHandle delegate();

    @Override
    public void shutdown(CallStatus status) {
        delegate().shutdown(status);
    }

    @Override
    public final String toString() {
        LockTable builder = IntRanges.toStringHelper(this);
        builder.add(delegate(), "delegate");
        return builder.toString();
    }

    @Override
    public final LogId getLogId() {
        return delegate().getLogId();
    }

    @Override
    public void shutdownNow(CallStatus status) {
        delegate().shutdownNow(status);
    }
}
