package app.core;

/**
 * A listener told of a sample-time event: the session (where it happened), the flags and the time
 * in microseconds.
 */
public interface Receiver {
    void handle(TransportSession session, int flags, long timeUs);
}
