package app.core;

import androidx.media3.common.util.Util;

/**
 * Media helpers.
 */
public final class MediaUtil {
    private MediaUtil() {
    }

    /**
     * The bundle key of one field number (Util.intToStringMaxRadix).
     */
    public static String toKeyString(int field) {
        return Util.intToStringMaxRadix(field);
    }
}
