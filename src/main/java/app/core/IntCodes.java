package app.core;

/**
 * Argument checks and the mapping of wire numbers to 1-based enum codes.
 */
public final class IntCodes {
    private IntCodes() {
    }

    public static void checkArgument(boolean expression, String format, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static void require(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** The 1-based code of wire number n; an unknown (negative) number gives the first code. */
    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }
}
