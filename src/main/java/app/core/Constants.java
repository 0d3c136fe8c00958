package app.core;

import androidx.media3.common.util.Util;

/**
 * Shared constants and key helpers.
 */
public final class Constants {
    private Constants() {
    }

    /**
     * The bundle key of a field number, as media3 writes it (Util.intToStringMaxRadix).
     */
    public static String intToKey(int field) {
        return Util.intToStringMaxRadix(field);
    }
}
