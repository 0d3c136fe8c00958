package app.core;

/**
 * Finishes one call of a SecureCallCredentialsTransport once its credentials are fetched: apply
 * makes the real stream, fail a failing one. The stream goes to returnedStream when the call has
 * not returned yet, else into the delayedStream handed out meanwhile. Either way the transport's
 * count of calls in flight goes down, which may let a deferred shutdown run.
 */
public final class CredentialsApplier {
    public final Transport delegate;
    public final CallMethod method;
    public final CallSettings callOptions;
    public final CallInfo callInfo;
    public final TaskQueue callbackHandler;
    public final CallTracer[] tracers;
    public final Object lock = new Object();
    public Object returnedStream;
    public PendingStream delayedStream;
    private boolean finalized;

    public CredentialsApplier(Transport delegate, CallMethod method, CallSettings callOptions, CallInfo callInfo, TaskQueue callbackHandler, CallTracer[] tracers) {
        this.delegate = delegate;
        this.method = method;
        this.callOptions = callOptions;
        this.callInfo = callInfo;
        this.callbackHandler = callbackHandler;
        this.tracers = tracers;
    }

    public final void apply() {
        finalizeWith(this.delegate.newStream(this.method, this.callOptions, this.callInfo, this.tracers));
    }

    public final void fail(CallStatus status) {
        LifecycleScopes.checkArgument("Cannot fail with OK status", !status.isOk());
        finalizeWith(new FailingStream(status, this.tracers));
    }

    private void finalizeWith(CallStream stream) {
        synchronized (this.lock) {
            if (this.finalized) {
                return;
            }
            this.finalized = true;
            if (this.returnedStream == null) {
                this.returnedStream = stream;
                stream = null;
            }
        }
        if (stream != null) {
            this.delayedStream.setStream(stream);
        }
        SecureCallCredentialsTransport transport = (SecureCallCredentialsTransport) this.callbackHandler.transport;
        if (transport.pendingCount.decrementAndGet() == 0) {
            SecureCallCredentialsTransport.drainDeferred(transport);
        }
    }
}
