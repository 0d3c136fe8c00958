/*
 * Wraps a TrackSelectionPolicy together with a TrackGroup of its own. Nearly every call is
 * forwarded to the delegate unchanged. The format lookups translate between the delegate's
 * selection indices and this group's formats array, so both must describe the same track list.
 * Equality and hashing combine the delegate with the group, so one delegate paired with two
 * different groups gives two unequal wrappers.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

import java.util.List;

public final class TrackSelectionWrapper implements TrackSelectionPolicy {
    /**
     * Receives every forwarded call and supplies the index mapping used for format lookups.
     */
    public final TrackSelectionPolicy delegate;
    /**
     * Supplies the formats array and indexOf lookups; it is also returned by getTrackGroup in
     * place of anything the delegate holds.
     */
    public final TrackGroup trackGroup;

    public TrackSelectionWrapper(TrackSelectionPolicy delegate, TrackGroup trackGroup) {
        this.delegate = delegate;
        this.trackGroup = trackGroup;
    }

    @Override
    public final void setAllowPlayback(boolean allowPlayback) {
        delegate.setAllowPlayback(allowPlayback);
    }

    @Override
    public final boolean blacklist(int index, long durationMs) {
        return delegate.blacklist(index, durationMs);
    }

    @Override
    public final Format getFormat(int index) {
        // Maps a selection index to a position in the group, then reads that format. For example,
        // if the delegate maps index 1 to 4, the result is formats[4]. A position outside the
        // array throws ArrayIndexOutOfBoundsException.
        int indexInTrackGroup = delegate.getIndexInTrackGroup(index);
        return trackGroup.formats[indexInTrackGroup];
    }

    @Override
    public final void disable() {
        delegate.disable();
    }

    @Override
    public final int getIndexInTrackGroup(int index) {
        return delegate.getIndexInTrackGroup(index);
    }

    @Override
    public final boolean equals(Object o) {
        // Two wrappers are equal only when isSameSelection holds (equal delegates) and their
        // groups are equal, matching the fields hashCode uses.
        if (isSameSelection(o) && o instanceof TrackSelectionWrapper) {
            TrackSelectionWrapper other = (TrackSelectionWrapper) o;
            return trackGroup.equals(other.trackGroup);
        }
        return false;
    }

    @Override
    public final int evaluateQueueSize(long playbackPositionUs, List queue) {
        return delegate.evaluateQueueSize(playbackPositionUs, queue);
    }

    @Override
    public final int indexOfFormat(Format format) {
        // The reverse of getFormat: format to position in this group, then to the delegate's
        // selection index. Whatever indexOf returns for a format not in the group is passed on
        // unchanged.
        int indexInTrackGroup = trackGroup.indexOf(format);
        return this.delegate.indexOfTrack(indexInTrackGroup);
    }

    @Override
    public final void updateSelection(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] iterators) {
        delegate.updateSelection(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, iterators);
    }

    @Override
    public final int hashCode() {
        // For example, delegate hash 2 and group hash 5 give 2·31 + 5 = 67.
        int result = delegate.hashCode() * 31;
        return trackGroup.hashCode() + result;
    }

    @Override
    public final void enable() {
        delegate.enable();
    }

    @Override
    public final int getSelectedIndexInTrackGroup() {
        return delegate.getSelectedIndexInTrackGroup();
    }

    @Override
    public final TrackGroup getTrackGroup() {
        // Answers from the wrapper's own field; the delegate is not consulted.
        return trackGroup;
    }

    @Override
    public final Format getSelectedFormat() {
        // Reads the selected format from this group, at the position the delegate reports for its
        // current selection.
        int indexInTrackGroup = delegate.getSelectedIndexInTrackGroup();
        return trackGroup.formats[indexInTrackGroup];
    }

    @Override
    public final int length() {
        return delegate.length();
    }

    @Override
    public final int getSelectedIndex() {
        return delegate.getSelectedIndex();
    }

    @Override
    public final int getSelectionReason() {
        return delegate.getSelectionReason();
    }

    @Override
    public final boolean isBlacklisted(int index, long nowMs) {
        return delegate.isBlacklisted(index, nowMs);
    }

    @Override
    public final void setPlaybackSpeed(float playbackSpeed) {
        delegate.setPlaybackSpeed(playbackSpeed);
    }

    @Override
    public final Object getSelectionData() {
        return delegate.getSelectionData();
    }

    @Override
    public final void reset() {
        delegate.reset();
    }

    @Override
    public final boolean shouldCancelChunkLoad(long loadPositionUs, Chunk chunk, List queue) {
        return delegate.shouldCancelChunkLoad(loadPositionUs, chunk, queue);
    }

    @Override
    public final void onDiscontinuity() {
        delegate.onDiscontinuity();
    }

    @Override
    public final int indexOfTrack(int indexInTrackGroup) {
        return delegate.indexOfTrack(indexInTrackGroup);
    }

    /**
     * True for the same object, or for another wrapper whose delegate is equal. The track group is
     * not compared here; equals adds that check.
     */
    public final boolean isSameSelection(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackSelectionWrapper)) {
            return false;
        }
        TrackSelectionWrapper other = (TrackSelectionWrapper) o;
        return delegate.equals(other.delegate);
    }
}
