package app.core;

import java.nio.charset.StandardCharsets;

public final class HeaderNames {
    /**
     * Suffix of binary header names, whose values travel base64-encoded and may be comma-joined.
     */
    public static final byte[] SPLIT_HEADER = "-bin".getBytes(StandardCharsets.US_ASCII);

    /**
     * True when name ends with suffix.
     */
    public static boolean matches(byte[] name, byte[] suffix) {
        int start = name.length - suffix.length;
        if (start < 0) {
            return false;
        }
        for (int i = 0; i < suffix.length; i++) {
            if (name[start + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }
}
