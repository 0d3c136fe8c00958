package app.core;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

import java.util.List;

/**
 * A track selection over one track group: which tracks it holds, which one is selected and why,
 * which are excluded for a while, and how it reacts to playback.
 */
public interface TrackSelectionPolicy {
    void setAllowPlayback(boolean allowPlayback);

    boolean blacklist(int index, long durationMs);

    Format getFormat(int index);

    void disable();

    int getIndexInTrackGroup(int index);

    int evaluateQueueSize(long playbackPositionUs, List queue);

    int indexOfFormat(Format format);

    void updateSelection(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] iterators);

    void enable();

    int getSelectedIndexInTrackGroup();

    TrackGroup getTrackGroup();

    Format getSelectedFormat();

    int length();

    int getSelectedIndex();

    int getSelectionReason();

    boolean isBlacklisted(int index, long nowMs);

    void setPlaybackSpeed(float playbackSpeed);

    Object getSelectionData();

    void reset();

    boolean shouldCancelChunkLoad(long loadPositionUs, Chunk chunk, List queue);

    void onDiscontinuity();

    int indexOfTrack(int indexInTrackGroup);
}
