package app.core;

/**
 * The clients of one ServiceHost.
 */
public final class ClientGroup {
    public final ServiceHost host;

    public ClientGroup(ServiceHost host) {
        this.host = host;
    }
}
