package app.core;

/**
 * What a pick gave: a ready transport, or none with a status (OK to wait for a later picker, an
 * error to fail the call), and whether the call is to be dropped.
 */
public final class PickOutcome {
    public final CallTransport transport;
    public final CallStatus status;
    public final boolean drop;

    public PickOutcome(CallTransport transport, CallStatus status, boolean drop) {
        this.transport = transport;
        this.status = status;
        this.drop = drop;
    }
}
