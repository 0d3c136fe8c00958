package app.core;

/**
 * A stream that failed before it started, with the status and how far it got.
 */
public final class FailingStream implements CallStream {
    public final CallStatus status;
    public final RefusalReason reason;
    public final CallTracer[] tracers;

    public FailingStream(CallStatus status, CallTracer[] tracers) {
        this(status, RefusalReason.PROCESSED, tracers);
    }

    public FailingStream(CallStatus status, RefusalReason reason, CallTracer[] tracers) {
        LifecycleScopes.checkArgument("error must not be OK", !status.isOk());
        this.status = status;
        this.reason = reason;
        this.tracers = tracers;
    }

    @Override
    public final void cancel(CallStatus status) {
    }
}
