/*
 * Abstract base of a DASH multi-segment base. The fields hold the values read from the manifest.
 * Subclasses turn them into the initialization URI, the number of segments in a period, and the
 * URI of a numbered segment.
 */
package app.core;

import java.util.List;

/**
 * A DASH multi-segment base: the initialization segment, the timescale, the first segment number,
 * the segment duration or an explicit segment timeline, and the content bounds.
 */
public abstract class SegmentIndex {
    public final RangedUri initialization;
    /**
     * Ticks per second, the unit of presentationTimeOffset and of every SegmentEntry start time
     * and duration.
     */
    public final long timescale;
    public final long presentationTimeOffset;
    public final long startNumber;
    public final long duration;
    public final List<SegmentEntry> segmentTimeline;
    /**
     * The three fields whose names end in Us are in microseconds, unlike the timescale-based
     * values above.
     */
    public final long timeAnchorUs;
    public final long contentStartTimeUs;
    public final long contentEndTimeUs;

    public SegmentIndex(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List<SegmentEntry> segmentTimeline, long timeAnchorUs, long contentStartTimeUs, long contentEndTimeUs) {
        this.initialization = initialization;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
        this.startNumber = startNumber;
        this.duration = duration;
        this.segmentTimeline = segmentTimeline;
        this.timeAnchorUs = timeAnchorUs;
        this.contentStartTimeUs = contentStartTimeUs;
        this.contentEndTimeUs = contentEndTimeUs;
    }

    public abstract RangedUri getInitialization(RequestContext representation);

    /**
     * The period duration is given in microseconds, as its name shows.
     */
    public abstract long getSegmentCount(long periodDurationUs);

    public abstract RangedUri getSegmentUrl(SegmentRequest representation, long segmentNumber);
}
