package app.core;

/**
 * One S element of a DASH SegmentTimeline: start time and duration in timescale units.
 */
public final class SegmentEntry {
    public final long startTime;
    public final long duration;

    public SegmentEntry(long startTime, long duration) {
        this.startTime = startTime;
        this.duration = duration;
    }
}
