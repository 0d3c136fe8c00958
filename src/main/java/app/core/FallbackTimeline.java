package app.core;

import androidx.media3.extractor.SeekMap;

/**
 * A seek map of a stream that cannot be seeked, with the given duration.
 */
public final class FallbackTimeline extends SeekMap.Unseekable {
    public FallbackTimeline(long durationUs) {
        super(durationUs);
    }
}
