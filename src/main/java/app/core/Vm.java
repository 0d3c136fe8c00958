package app.core;

/**
 * Whether each collecting SDK has data collection on, and at what sampling rate.
 */
public final class Vm {
    public final int performance;
    public final int crashlytics;
    public final double sessionSamplingRate;

    public Vm(int performance, int crashlytics, double sessionSamplingRate) {
        this.performance = performance;
        this.crashlytics = crashlytics;
        this.sessionSamplingRate = sessionSamplingRate;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Vm)) {
            return false;
        }
        Vm other = (Vm) o;
        return this.performance == other.performance && this.crashlytics == other.crashlytics && Double.compare(this.sessionSamplingRate, other.sessionSamplingRate) == 0;
    }

    @Override
    public final int hashCode() {
        return (this.performance * 31 + this.crashlytics) * 31 + Double.hashCode(this.sessionSamplingRate);
    }

    @Override
    public final String toString() {
        return "DataCollectionStatus(performance=" + this.performance + ", crashlytics=" + this.crashlytics + ", sessionSamplingRate=" + this.sessionSamplingRate + ")";
    }
}
