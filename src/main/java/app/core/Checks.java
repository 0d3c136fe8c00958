/*
 * Groups null, argument and state checks under several names, each failing by throwing. Some pass
 * straight to Kotlin's Intrinsics or to SQLite, and the rest are written out here.
 */
package app.core;

import androidx.sqlite.SQLite;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin null checks and the Preconditions-style checks, under the names the code calls.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * This name, notNullParam and checkNotNullParameter all do the same check.
     */
    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void notNullParam(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Same check as checkNotNullExpressionValue, under another name.
     */
    public static void checkResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * Compares two values even when either one is null.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * Fails with an NPE that has no message, and otherwise returns the value so calls can be
     * chained.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            // The message passes through String.valueOf, so a null message becomes "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static String checkNotEmpty(String value) {
        // Only null or length 0 fail; "  " passes.
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static String checkNotEmpty(String value, Object message) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }

    /**
     * The message comes first here, the reverse of checkState's order.
     */
    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            // Fails without a message, unlike the check below.
            throw new IllegalStateException();
        }
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** Kotlin's check(): fails with "Check failed." */
    public static void check(boolean value) {
        if (!value) {
            throw new IllegalStateException("Check failed.");
        }
    }

    public static void throwSqliteError(int errorCode, String message) {
        // Passes the code and message to SQLite.throwSQLiteException, which throws the error.
        SQLite.throwSQLiteException(errorCode, message);
    }
}
