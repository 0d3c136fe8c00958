/*
 * Static forwards to Kotlin's Intrinsics checks, plus one local null check, so Java callers get
 * the same exceptions Kotlin code throws.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin runtime checks under the names the code calls.
 */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Throws NullPointerException("null reference") on null; otherwise returns the same value, so
     * it can wrap an expression inline.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static void requireNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
