package app.core;

/**
 * A transport that streams can be made on.
 */
public interface CallTransport {
    CallStream newStream(CallMethod method, CallHeaders headers, CallSettings callOptions, CallTracer[] tracers);
}
