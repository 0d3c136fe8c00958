/*
 * Two nulls compare equal; otherwise the first argument's equals decides the result.
 */
package app.core;

/**
 * Null-safe equality.
 */
public final class EqualityUtils {
    private EqualityUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
