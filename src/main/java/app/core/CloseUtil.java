package app.core;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * kotlin.io's use-block closing, Guava's Objects.equal and CoroutineDispatcher calls under the
 * names the code calls.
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

    /** dispatcher.isDispatchNeeded(context) */
    public static boolean isDispatchNeeded(CoroutineDispatcher dispatcher, CoroutineContext context) {
        return dispatcher.isDispatchNeeded(context);
    }

    /** dispatcher.dispatch(context, block) */
    public static void dispatch(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }

    /** Fails unless parallelism is at least 1. */
    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /**
     * The uid of the chunk whose samples carry the given sample queue source id (the same number).
     */
    public static int chunkUidFor(long sourceId) {
        return (int) sourceId;
    }
}
