package app.core;

/**
 * A transport whose every stream fails at once with the same status.
 */
public final class FailingTransport implements CallTransport {
    public final CallStatus status;
    public final RefusalReason reason;

    public FailingTransport(CallStatus status, RefusalReason reason) {
        this.status = status;
        this.reason = reason;
    }

    @Override
    public final CallStream newStream(CallMethod method, CallHeaders headers, CallSettings callOptions, CallTracer[] tracers) {
        return new FailingStream(this.status, this.reason, tracers);
    }
}
