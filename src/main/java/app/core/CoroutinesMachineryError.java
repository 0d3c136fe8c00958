package app.core;

/**
 * A throwable that escaped the coroutine dispatch machinery itself (kotlinx.coroutines'
 * CoroutinesInternalError), reported with the original as its cause.
 */
public final class CoroutinesMachineryError extends Error {
    public CoroutinesMachineryError(String message, Throwable cause) {
        super(message, cause);
    }
}
