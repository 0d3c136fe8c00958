package app.core;

import androidx.media3.extractor.SeekMap;

/**
 * A seek map (the seek-map use of the name TimelineSnapshot, whose other use is the masking
 * timeline). isStreamable is false unless a map says otherwise.
 */
public interface TimelineSnapshot2 extends SeekMap {
    default boolean isStreamable() {
        return false;
    }
}
