package app.core;

/**
 * Internal assertions: a failed one is a bug, reported as an IllegalStateException.
 */
public final class Assertions {
    private Assertions() {
    }

    public static void hardAssert(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + String.format(format, args));
        }
    }
}
