/*
 * Wraps a throwable raised by a coroutine dispatcher, naming the dispatcher and context in the
 * message and keeping the throwable as cause.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherException extends Exception {
    public final Throwable cause;

    public CoroutineDispatcherException(Throwable th, CoroutineDispatcher jsonObjectRef, CoroutineContext deferredValue) {
        super("Coroutine dispatcher " + jsonObjectRef + " threw an exception, context = " + deferredValue, th);
        this.cause = th;
    }

    /**
     * Returns the field set in the constructor, so the cause is always the throwable passed in.
     */
    @Override // java.lang.Throwable
    public final Throwable getCause() {
        return this.cause;
    }
}
