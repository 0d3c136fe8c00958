/*
 * Compares ints by value, avoiding the overflow of subtracting extremes.
 */
package app.core;

/**
 * Ordering of primitive values.
 */
public final class CompareUtils {
    private CompareUtils() {
    }

    public static int compareIntegers(int a, int b) {
        return Integer.compare(a, b);
    }
}
