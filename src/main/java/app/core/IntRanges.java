package app.core;

/**
 * The 1-based code of a wire number (see IntCodes.forNumber).
 */
public final class IntRanges {
    private IntRanges() {
    }

    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }
}
