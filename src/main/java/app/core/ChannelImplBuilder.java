package app.core;

/**
 * The channel builder that does the work for a ClientConfig: transportFactory makes its
 * transports and defaultPort gives the port for targets without one.
 */
public final class ChannelImplBuilder extends ChannelBuilderBase {
    public final ResponseCallback transportFactory;
    public final ConnectionCallback defaultPort;

    public ChannelImplBuilder(ResponseCallback transportFactory, ConnectionCallback defaultPort) {
        this.transportFactory = transportFactory;
        this.defaultPort = defaultPort;
    }
}
