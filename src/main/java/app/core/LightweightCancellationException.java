/*
 * Cancellation exception with an empty stack trace. fillInStackTrace stores a zero-length array
 * instead of capturing the stack.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class LightweightCancellationException extends CancellationException {
    public LightweightCancellationException(String str) {
        super(str);
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
