/*
 * Seek map wrapper that hands every query to the wrapped map. getDurationUs goes through getSize,
 * so a subclass can report a different duration while keeping the wrapped map's seek points.
 */
package app.core;

import androidx.media3.extractor.SeekMap;

/**
 * A seek map that forwards to another one; subclasses may give their own size (duration).
 */
public abstract class SizeTracker implements TimelineSnapshot2 {
    public final TimelineSnapshot2 seekMap;

    public SizeTracker(TimelineSnapshot2 seekMap) {
        this.seekMap = seekMap;
    }

    /**
     * By default this is the wrapped map's own duration in microseconds.
     */
    public long getSize() {
        return this.seekMap.getDurationUs();
    }

    @Override
    public boolean isSeekable() {
        return this.seekMap.isSeekable();
    }

    @Override
    public long getDurationUs() {
        return getSize();
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        return this.seekMap.getSeekPoints(timeUs);
    }

    @Override
    public boolean isStreamable() {
        return this.seekMap.isStreamable();
    }
}
