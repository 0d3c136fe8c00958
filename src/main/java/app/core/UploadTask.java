package app.core;

/**
 * Starts an upload of stored measurement data through its service.
 */
public final class UploadTask {
    public final Service service;
    private final MeasurementLogger logger;
    private boolean initialized;

    public UploadTask(Service service, MeasurementLogger logger) {
        this.service = service;
        this.logger = logger;
        this.initialized = true;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final MeasurementLogger getLogger() {
        return this.logger;
    }

    public interface Service {
        void startUpload();
    }
}
