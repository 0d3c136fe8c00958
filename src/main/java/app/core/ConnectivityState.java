/*
 * Enumerates five connection states: connecting, ready, transient failure, idle and shutdown.
 */
package app.core;

public enum ConnectivityState {
    CONNECTING,
    READY,
    TRANSIENT_FAILURE,
    IDLE,
    SHUTDOWN;

    ConnectivityState() {
    }
}
