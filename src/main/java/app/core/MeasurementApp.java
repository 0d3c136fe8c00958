package app.core;

/**
 * The measurement app state that screen tracking keeps: the name of the screen being entered and
 * its entry.
 */
public final class MeasurementApp {
    private final MeasurementWorker worker = new MeasurementWorker();
    public String pendingName;
    public MediaEntry pendingEntry;

    public final MeasurementWorker zzl() {
        return this.worker;
    }
}
