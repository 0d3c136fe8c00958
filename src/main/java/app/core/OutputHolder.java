package app.core;

import androidx.media3.extractor.DiscardingTrackOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

/**
 * An extractor bundled with the output of the chunk it reads: tracks go to the chunk's outputs,
 * and the seek map and end of tracks are kept. sharedPosition takes seek requests, which chunk
 * loading does not follow.
 */
public final class OutputHolder implements jw {
    public static final Registry sharedPosition = new Registry();
    public final hw extractor;
    public ChunkRef chunk;
    public boolean initialized;
    public boolean tracksEnded;
    public SeekMap seekMap;

    public OutputHolder(hw extractor) {
        this.extractor = extractor;
    }

    /**
     * Binds the chunk's outputs. The first call sets up the extractor; later calls seek it back to
     * the start time.
     */
    public final void init(ChunkRef chunk, long startTimeUs, long endTimeUs) {
        this.chunk = chunk;
        if (!this.initialized) {
            this.extractor.g(this);
            this.initialized = true;
        } else {
            this.extractor.d(0L, startTimeUs == -9223372036854775807L ? 0L : startTimeUs);
        }
    }

    /**
     * Ends a load pass. The extractor keeps its state, so a resumed load carries on from there.
     */
    public final void finish() {
        sharedPosition.holder.position = 0L;
    }

    @Override
    public TrackOutput track(int id, int type) {
        ChunkRef chunk = this.chunk;
        return chunk == null ? new DiscardingTrackOutput() : chunk.track(id, type);
    }

    @Override
    public void endTracks() {
        this.tracksEnded = true;
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }
}
