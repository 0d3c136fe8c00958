/*
 * Answers seeks by estimation rather than from a table. getSeekPoints maps the target time through
 * positionMap and passes the result, with the data range and the first and last frame times, to
 * SearchPositions.estimatePosition. The same point is returned as both bounds. The map always
 * reports itself seekable and never streamable.
 */
package app.core;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

public final class FixedRateSeekMap implements TimelineSnapshot2 {
    /**
     * Returned as is by getDurationUs and not used in the estimate.
     */
    public final long durationUs;
    public final long firstFrameUs;
    public final long lastFrameUs;
    public final LongMapper positionMap;
    public final long dataStart;
    public final long dataEnd;

    public FixedRateSeekMap(LongMapper positionMap, long durationUs, long dataStart, long dataEnd, long firstFrameUs, long lastFrameUs) {
        this.positionMap = positionMap;
        this.durationUs = durationUs;
        this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.firstFrameUs = firstFrameUs;
        this.lastFrameUs = lastFrameUs;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        long position = SearchPositions.estimatePosition(this.positionMap.map(timeUs), 0L, this.dataStart, this.dataEnd, this.firstFrameUs, this.lastFrameUs);
        SeekPoint point = new SeekPoint(timeUs, position);
        return new SeekMap.SeekPoints(point, point);
    }

    @Override
    public boolean isStreamable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
