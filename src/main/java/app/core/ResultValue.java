package app.core;

/**
 * The result of a pick: the subchannel a call goes to (channel, null for none) and the tracers
 * added to it.
 */
public final class ResultValue {
    public final Subchannel channel;
    public final TracerChain tracer;

    public ResultValue(Subchannel channel, TracerChain tracer) {
        this.channel = channel;
        this.tracer = tracer;
    }

    public static ResultValue of(Subchannel channel, TracerChain tracer) {
        return new ResultValue(channel, tracer);
    }

    @Override
    public String toString() {
        return new LockTable("PickResult").add(this.channel, "subchannel").add(this.tracer, "streamTracerFactory").toString();
    }
}
