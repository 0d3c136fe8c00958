package app.core;

import androidx.media3.common.util.Util;

/**
 * Bundle keys of field numbers.
 */
public final class Outlines {
    private Outlines() {
    }

    /**
     * The key of each field, in the order given (Util.intToStringMaxRadix).
     */
    public static String[] fieldKeys(int... fields) {
        String[] keys = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            keys[i] = Util.intToStringMaxRadix(fields[i]);
        }
        return keys;
    }
}
