package app.core;

/**
 * Keeps the player's Wi-Fi lock; the lock is taken and released under this object's monitor.
 * Also connects a measurement component to the measurement service.
 */
public class ServiceConnector {
    public Object wifiLock;

    public Object owner;

    public ServiceConnector() {
    }

    public ServiceConnector(Object owner) {
        this.owner = owner;
    }
}
