/*
 * Segment index that builds DASH-style segment URLs from URL templates, filling in the segment
 * number, start time, format id and bitrate. The segment count comes from the segment timeline
 * when one exists, otherwise from an explicit last segment number, and otherwise from the period
 * duration.
 */
package app.core;

import androidx.media3.common.Format;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

public final class TemplateSegmentIndex extends SegmentIndex {
    public final UrlTemplate initTemplate;
    public final UrlTemplate mediaTemplate;
    public final long segmentCount;

    public TemplateSegmentIndex(RangedUri initSegment, long timescale, long presentationTimeOffset, long startNumber, long segmentCount, long duration, List<SegmentEntry> segmentTimeline, long timeAnchorUs, UrlTemplate initTemplate, UrlTemplate mediaTemplate, long contentStartTimeUs, long contentEndTimeUs) {
        super(initSegment, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline, timeAnchorUs, contentStartTimeUs, contentEndTimeUs);
        this.initTemplate = initTemplate;
        this.mediaTemplate = mediaTemplate;
        this.segmentCount = segmentCount;
    }

    @Override
    public final RangedUri getInitialization(RequestContext representation) {
        UrlTemplate urlTemplate = this.initTemplate;
        // Without an init template, the inherited initialization range is used unchanged.
        if (urlTemplate == null) {
            return this.initialization;
        }
        Format format = representation.format;
        // The init URL is resolved with number and time both 0. The result always has start 0 and
        // length -1.
        String url = urlTemplate.resolve(0L, 0L, format.id, format.bitrate);
        return new RangedUri(0L, -1L, url);
    }

    @Override
    public final long getSegmentCount(long periodDuration) {
        List segmentTimelineList = this.segmentTimeline;
        if (segmentTimelineList != null) {
            return (long) segmentTimelineList.size();
        }
        long count = this.segmentCount;
        // segmentCount holds an inclusive last number, with -1 meaning unset. For example, start 1
        // and last 10 give 10 segments.
        if (count != -1) {
            return (count - this.startNumber) + 1;
        }
        if (periodDuration != -9223372036854775807L) {
            // Rounds up periodDuration × timescale ÷ (duration × 1,000,000), using BigInteger to
            // avoid overflow. For example, 10,000,000 µs with timescale 1000 and duration 4000
            // gives 2.5, which rounds up to 3.
            return new BigDecimal(BigInteger.valueOf(periodDuration).multiply(BigInteger.valueOf(this.timescale))).divide(new BigDecimal(BigInteger.valueOf(this.duration).multiply(BigInteger.valueOf(1000000))), 0, RoundingMode.CEILING).toBigIntegerExact().longValue();
        }
        // Returns -1 when neither a count nor a period duration is known.
        return -1;
    }

    @Override
    public final RangedUri getSegmentUrl(SegmentRequest representation, long segmentNumber) {
        long timeBasedStartTime;
        long startNumber = this.startNumber;
        long segmentDuration = this.duration;
        List segmentTimelineList = this.segmentTimeline;
        if (segmentTimelineList != null) {
            // Timeline entries are indexed from startNumber. For example, start 1 and segment 3
            // read entry 2.
            timeBasedStartTime = ((SegmentEntry) segmentTimelineList.get((int) (segmentNumber - startNumber))).startTime;
        } else {
            // Without a timeline, segments are evenly spaced. For example, start 1, duration 4000
            // and segment 3 give time 8000 in timescale units.
            timeBasedStartTime = (segmentNumber - startNumber) * segmentDuration;
        }
        Format format = representation.format;
        String url = this.mediaTemplate.resolve(segmentNumber, timeBasedStartTime, format.id, format.bitrate);
        return new RangedUri(0L, -1L, url);
    }
}
