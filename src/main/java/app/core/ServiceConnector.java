package app.core;

/**
 * Connects a measurement component to the measurement service.
 */
public final class ServiceConnector {
    public final Object owner;

    public ServiceConnector(Object owner) {
        this.owner = owner;
    }
}
