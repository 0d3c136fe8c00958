package app.core;

import java.util.concurrent.CancellationException;

/**
 * Cancels the child coroutine of a scoped flow operator when a newer value replaces it
 * (kotlinx.coroutines' ChildCancelledException, which is internal to that library).
 */
public final class ChildFlowCancelledException extends CancellationException {
    public ChildFlowCancelledException(String message) {
        super(message);
    }

    /** No stack trace is filled in: the exception only signals a cancellation. */
    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}
