package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A coroutine's failed result (kotlinx.coroutines' CompletedExceptionally): the cause and whether
 * it was handled.
 */
public class oi {
    public final Throwable a;
    public final AtomicInteger handled;

    public oi(Throwable cause, boolean handled) {
        this.a = cause;
        this.handled = new AtomicInteger(handled ? 1 : 0);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + a + "]";
    }

    /** The cause, as a property for the Kotlin callers. */
    public final Throwable getCause() {
        return this.a;
    }
}
