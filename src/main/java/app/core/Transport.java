package app.core;

/**
 * A client transport that makes a stream for each call.
 */
public interface Transport extends ClientHandle {
    @Override
    CallStream newStream(CallMethod method, CallSettings callOptions, CallInfo callInfo, CallTracer[] tracers);
}
