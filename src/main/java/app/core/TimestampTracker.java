/*
 * Holds a StateSnapshot lock, a last timestamp starting at Long.MIN_VALUE, below any real value,
 * and four builders for success, failure, bitrate and latency.
 */
package app.core;

public final class TimestampTracker {
    public final StateSnapshot lock;
    public long lastTimestamp;
    public final Copyable successMeter = ImmutableList.builder();
    public final Copyable failureMeter = ImmutableList.builder();
    public final Copyable bitrateMeter = ImmutableList.builder();
    public final Copyable latencyMeter = ImmutableList.builder();

    public TimestampTracker() {
        this.lock = new StateSnapshot();
        this.lastTimestamp = Long.MIN_VALUE;
    }
}
