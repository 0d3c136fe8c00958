package app.core;

import androidx.media3.common.Format;

/**
 * The representation a media segment is asked for.
 */
public class SegmentRequest {
    public final Format format;

    public SegmentRequest(Format format) {
        this.format = format;
    }
}
