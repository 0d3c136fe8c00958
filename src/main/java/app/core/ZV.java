package app.core;

import androidx.media3.common.MimeTypes;

/**
 * MIME type helpers.
 */
public final class ZV {
    /**
     * The track type of a MIME type.
     */
    public static int i(String mimeType) {
        return MimeTypes.getTrackType(mimeType);
    }
}
