package app.core;

import androidx.media3.common.Format;

/**
 * A loaded media chunk: its uid, track format and selection, start time, and the index of its
 * first sample in each sample queue, known once the chunk is published.
 */
public class ItemRequest {
    public final int uid;
    public final Format trackFormat;
    public final int selectionReason;
    public final Object selectionData;
    public final long startTimeUs;
    public int[] firstSampleIndices;

    public ItemRequest(int uid, Format trackFormat, int selectionReason, Object selectionData, long startTimeUs) {
        this.uid = uid;
        this.trackFormat = trackFormat;
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
        this.startTimeUs = startTimeUs;
    }

    public final boolean isPublished() {
        return this.firstSampleIndices != null;
    }

    public final int getFirstSampleIndex(int sampleQueueIndex) {
        return this.firstSampleIndices[sampleQueueIndex];
    }
}
