package app.core;

/**
 * Primitive long helpers.
 */
public final class rn {
    public static int s(long value) {
        return Long.hashCode(value);
    }
}
