/*
 * Pairs a long value with a sign flag and stores its decimal split, value / 10 and value % 10,
 * computed once in the constructor.
 */
package app.core;

public final class NumberLimit {

    public static final NumberLimit INFINITE = new NumberLimit(4611686018427387903L, true);

    public final long value;
    public final boolean isNegative;
    public final long wholeUnits;
    public final long remainder;

    static {
        new NumberLimit(Long.MAX_VALUE, false);
    }

    public NumberLimit(long value, boolean isNegative) {
        this.value = value;
        this.isNegative = isNegative;
        // For example, 1234 gives 123 and 4.
        this.wholeUnits = value / 10;
        this.remainder = value % 10;
    }
}
