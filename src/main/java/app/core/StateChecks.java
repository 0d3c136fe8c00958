package app.core;

/**
 * Kotlin's check() under the name the code calls.
 */
public final class StateChecks {
    private StateChecks() {
    }

    /** Fails with "Check failed." unless value is true. */
    public static void check(boolean value) {
        if (!value) {
            throw new IllegalStateException("Check failed.");
        }
    }
}
