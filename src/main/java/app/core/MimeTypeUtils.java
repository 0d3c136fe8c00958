/*
 * Forwards to media3's MimeTypes.normalizeMimeType, so equivalent MIME types compare equal.
 */
package app.core;

import androidx.media3.common.MimeTypes;

/**
 * MIME type helpers.
 */
public final class MimeTypeUtils {
    public static String normalize(String mimeType) {
        return MimeTypes.normalizeMimeType(mimeType);
    }
}
