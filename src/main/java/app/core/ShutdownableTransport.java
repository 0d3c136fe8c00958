package app.core;

/**
 * A client transport that can be started and shut down (gracefully with onStopped, at once with
 * onStarted), and that makes streams.
 */
public interface ShutdownableTransport {
    Runnable start(TransportListener listener);

    void onStopped(CallStatus status);

    void onStarted(CallStatus status);

    CallStream newStream(CallMethod method, CallHeaders headers, CallSettings callOptions, CallTracer[] tracers);

    LogId getLogger();
}
