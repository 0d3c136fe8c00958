/*
 * Throws an IllegalStateException with no message when a required condition is false.
 */
package app.core;

/**
 * Precondition checks.
 */
public final class Helpers {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
