package app.core;

/**
 * A failure on the worker thread is fatal: it is rethrown on the main thread.
 */
public final class WorkerExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final SingleThreadExecutor executor;

    public WorkerExceptionHandler(SingleThreadExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            throw new RuntimeException("Internal error in Cloud Firestore.", e);
        });
    }
}
