package app.core;

import androidx.media3.extractor.TrackOutput;

/**
 * Gives the track outputs that a chunk's samples go to.
 */
public interface ChunkRef {
    TrackOutput track(int id, int type);
}
