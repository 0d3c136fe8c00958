package app.core;

/**
 * The listener a subchannel starts one of its transports with: ties the transport to its manager.
 */
public final class TransportHolder implements TransportListener {
    public final Object manager;
    public final Object transport;

    public TransportHolder(ConnectionManager manager, ForwardingFactory transport) {
        this.manager = manager;
        this.transport = transport;
    }
}
