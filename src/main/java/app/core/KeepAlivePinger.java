package app.core;

/**
 * What a PingScheduler drives: sends a keep-alive ping, and is told when no answer came in time.
 */
public interface KeepAlivePinger {
    void ping();

    void onPingTimeout();
}
