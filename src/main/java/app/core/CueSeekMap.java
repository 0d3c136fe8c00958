/*
 * Builds a seek table for one track from its cue points. Each cue's byte size is the gap to the
 * next cue's offset, and its duration is the gap to the next cue's time. The last kept cue runs to
 * dataStart + dataSize and to durationUs. Seeking delegates to the resulting ChunkIndex; with no
 * cues for the track the map reports itself unseekable and answers every seek with the start
 * point.
 */
package app.core;

import android.util.SparseArray;

import androidx.media3.common.util.Log;
import androidx.media3.extractor.ChunkIndex;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import java.util.Arrays;
import java.util.List;

public final class CueSeekMap implements TimelineSnapshot2 {
    /**
     * Cue lists are keyed by track id, and only the list for trackId is read.
     */
    public final SparseArray cues;
    public final ChunkIndex index;
    public final long durationUs;
    public final int trackId;

    public CueSeekMap(SparseArray cues, long durationUs, int trackId, long dataStart, long dataSize) {
        this.cues = cues;
        this.durationUs = durationUs;
        this.trackId = trackId;
        List list = (List) cues.get(trackId);
        ChunkIndex table;
        // With no cues for the track, index stays null, which getSeekPoints treats as start-only
        // seeking.
        if (list == null || list.isEmpty()) {
            table = null;
        } else {
            int size = list.size();
            int[] sizes = new int[size];
            long[] offsets = new long[size];
            long[] durations = new long[size];
            long[] times = new long[size];
            for (int i = 0; i < size; i++) {
                CuePoint cue = (CuePoint) list.get(i);
                times[i] = cue.timeUs;
                offsets[i] = cue.position;
            }
            // Takes differences between neighbours; the last entry has no successor and is filled
            // in below.
            for (int i = 0; i < size - 1; i++) {
                int next = i + 1;
                sizes[i] = (int) (offsets[next] - offsets[i]);
                durations[i] = times[next] - times[i];
            }
            int last = size - 1;
            // Walks back past cues at or beyond the duration, but never below the first cue.
            // Example: times 0, 5 s and 10 s with a duration of 8 s stop at last = 1, so cue 1
            // spans 3 s to the end of the data and cue 2 is dropped.
            while (last > 0 && times[last] >= durationUs) {
                last--;
            }
            // When trailing cues are dropped, this replaces the gap that was computed to a
            // discarded cue.
            sizes[last] = (int) ((dataStart + dataSize) - offsets[last]);
            durations[last] = durationUs - times[last];
            if (last < size - 1) {
                Log.w("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
                int count = last + 1;
                // Truncates all four arrays to the same length so that ChunkIndex gets matching
                // entries.
                int[] sizesCopy = Arrays.copyOf(sizes, count);
                long[] offsetsCopy = Arrays.copyOf(offsets, count);
                long[] durationsCopy = Arrays.copyOf(durations, count);
                long[] timesCopy = Arrays.copyOf(times, count);
                sizes = sizesCopy;
                offsets = offsetsCopy;
                durations = durationsCopy;
                times = timesCopy;
            }
            table = new ChunkIndex(sizes, offsets, durations, times);
        }
        this.index = table;
    }

    @Override
    public boolean isSeekable() {
        // Reads the cue map at call time rather than checking index.
        List list = (List) this.cues.get(this.trackId);
        return (list == null || list.isEmpty()) ? false : true;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        ChunkIndex table = this.index;
        // Without a table both seek points are SeekPoint.START, so every seek goes to the start of
        // the stream.
        return table != null ? table.getSeekPoints(timeUs) : new SeekMap.SeekPoints(SeekPoint.START, SeekPoint.START);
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
