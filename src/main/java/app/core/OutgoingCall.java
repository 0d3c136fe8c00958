package app.core;

/**
 * A call in progress: the context it was made in, its trace tag and its stream.
 */
public final class OutgoingCall {
    public final CallContext context;
    public final TraceTag tag;
    public final CallStream stream;

    public OutgoingCall(CallContext context, TraceTag tag, CallStream stream) {
        this.context = context;
        this.tag = tag;
        this.stream = stream;
    }
}
