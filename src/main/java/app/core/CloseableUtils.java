package app.core;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * kotlin.io's use-block closing under the name the code calls.
 */
public final class CloseableUtils {
    private CloseableUtils() {
    }

    /** Closes after a use block; an exception from close is added to cause, if there is one. */
    public static void closeWithCause(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
