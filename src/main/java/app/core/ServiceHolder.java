package app.core;

/**
 * Holds the measurement app state for a service.
 */
public final class ServiceHolder {
    public final MeasurementApp app;

    public ServiceHolder(MeasurementApp app) {
        this.app = app;
    }
}
