package app.core;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/**
 * kotlin.io's use-block closing and Guava's Objects.equal under the names the code calls.
 */
public final class CloseUtil {
    private CloseUtil() {
    }

    /** Closes after a use block; an exception from close is added to cause, if there is one. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean elementsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
