/*
 * Tracks one connection to the measurement service, together with its own logger and a callback
 * helper built on that logger.
 */
package app.core;

/**
 * Client of the measurement service: service is null while not connected.
 */
public final class MeasurementServiceClient {
    public volatile MeasurementService service;
    private final MeasurementLogger logger = new MeasurementLogger();
    /**
     * This line must stay below logger, because field initializers run in order; placed above it,
     * the helper would receive null.
     */
    private final CallbackHelper callbackHelper = new CallbackHelper(this.logger);
    public long lastCallMillis;

    public final void onServiceCallDone() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // stored time is suitable for measuring intervals.
        this.lastCallMillis = android.os.SystemClock.elapsedRealtime();
    }

    public final MeasurementLogger getLogger() {
        return this.logger;
    }

    public final CallbackHelper getCallbackHelper() {
        return this.callbackHelper;
    }
}
