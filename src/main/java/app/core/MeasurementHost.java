package app.core;

/**
 * The measurement engine's host: its logger, clock and store.
 */
public final class MeasurementHost implements TaskScheduler {
    public final MeasurementLogger logger = new MeasurementLogger();
    public final Object clock = new Object();
    private final MeasurementStore store = new MeasurementStore();

    public final MeasurementStore getStore() {
        return this.store;
    }

    public static void ensureInitialized(MeasurementLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
