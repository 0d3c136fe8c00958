package app.core;

import kotlin.Result;

/**
 * Result.exceptionOrNull for the boxed result values of suspend calls, under the names the code
 * calls.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    /** The exception held by a failed result value, or null for a success. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    public static Throwable exceptionOf(Object result) {
        return exceptionOrNull(result);
    }
}
