package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin null and equality checks, and a Preconditions-style checkArgument, under the names the
 * code calls.
 */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkArgument(String errorMessage, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
