package app.core;

/**
 * A client transport: started with a listener, shut down gracefully or at once with a status.
 */
public interface ClientHandle {
    Attributes getAttributes();

    Runnable start(TransportListener listener);

    void shutdown(CallStatus status);

    void shutdownNow(CallStatus status);

    LogId getLogId();

    /**
     * A session (stream) for one call; transports that make sessions override this.
     */
    default PlaybackSession createSession(Rm method, OV headers, Options options, Track[] tracers) {
        throw new UnsupportedOperationException();
    }

    /**
     * A stream for one call; transports that make streams override this.
     */
    default CallStream newStream(CallMethod method, CallSettings callOptions, CallInfo callInfo, CallTracer[] tracers) {
        throw new UnsupportedOperationException();
    }
}
