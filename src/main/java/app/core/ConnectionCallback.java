package app.core;

/**
 * Gives the default port for a ClientConfig's targets.
 */
public final class ConnectionCallback {
    public final ClientConfig config;

    public ConnectionCallback(ClientConfig config) {
        this.config = config;
    }
}
