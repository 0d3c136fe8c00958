/*
 * Holds one playlist entry as an immutable record. The constructor stores each of its eleven
 * arguments in the matching final field, in the same order, and nothing here reads or derives
 * them.
 */
package app.core;

/**
 * One entry of a segmented media playlist: its url, timing, encryption and byte range.
 */
public class PlaylistSegment {
    public final String url;
    public final ParentEntry parent;
    public final long durationUs;
    public final int discontinuitySequence;
    public final long startTimeUs;
    public final EntryData drmData;
    public final String keyUri;
    public final String encryptionIv;
    public final long byteRangeOffset;
    public final long byteRangeLength;
    public final boolean hasGap;

    /**
     * No argument is checked. Nulls, negative offsets or lengths pass through unchanged, so any
     * range rules belong to whoever builds the segment.
     */
    public PlaylistSegment(String url, ParentEntry parent, long durationUs, int discontinuitySequence, long startTimeUs, EntryData drmData, String keyUri, String encryptionIv, long byteRangeOffset, long byteRangeLength, boolean hasGap) {
        this.url = url;
        this.parent = parent;
        this.durationUs = durationUs;
        this.discontinuitySequence = discontinuitySequence;
        this.startTimeUs = startTimeUs;
        this.drmData = drmData;
        this.keyUri = keyUri;
        this.encryptionIv = encryptionIv;
        this.byteRangeOffset = byteRangeOffset;
        this.byteRangeLength = byteRangeLength;
        this.hasGap = hasGap;
    }
}
