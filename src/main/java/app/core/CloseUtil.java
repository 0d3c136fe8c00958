package app.core;

import java.util.Objects;

/**
 * Guava Objects helpers under the names the code calls.
 */
public final class CloseUtil {
    private CloseUtil() {
    }

    /** Null-safe equality. */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean elementsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
