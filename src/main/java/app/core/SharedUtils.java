package app.core;

/**
 * Argument checks.
 */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
