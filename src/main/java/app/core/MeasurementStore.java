package app.core;

/**
 * Persistent measurement values: when the timer last ran.
 */
public final class MeasurementStore {
    public volatile long lastRunTime;

    public final void setLastRunTime(long time) {
        this.lastRunTime = time;
    }
}
