package app.core;

/**
 * Handles the measurement service connection being made or suspended.
 */
public interface ConnectionHandler {
    void onConnected();

    void onConnectionSuspended(int cause);
}
