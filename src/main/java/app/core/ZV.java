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

    /** The normalized form of a MIME type. */
    public static String p(String mimeType) {
        return MimeTypes.normalizeMimeType(mimeType);
    }
}
