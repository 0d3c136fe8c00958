package app.core;

/**
 * One call's stream on a transport.
 */
public interface CallStream {
    void cancel(CallStatus status);
}
