/*
 * Immutable pair of two ints, set once by the constructor.
 */
package app.core;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(
            int i,
            int i2
    ) {
        first = i;
        second = i2;
    }
}
