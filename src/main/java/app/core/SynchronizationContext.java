package app.core;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs tasks one at a time in the order they were queued, on whichever thread drains. A task that
 * throws goes to the uncaught-exception handler and the queue carries on.
 */
public final class SynchronizationContext implements Executor {
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    private final Queue queue = new ConcurrentLinkedQueue();
    private final AtomicReference drainingThread = new AtomicReference();

    public SynchronizationContext(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        LifecycleScopes.checkNotNull(uncaughtExceptionHandler, "uncaughtExceptionHandler");
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
    }

    /**
     * Runs the queued tasks unless another thread is already draining.
     */
    public final void drain() {
        do {
            if (!this.drainingThread.compareAndSet(null, Thread.currentThread())) {
                return;
            }
            try {
                Runnable runnable;
                while ((runnable = (Runnable) this.queue.poll()) != null) {
                    try {
                        runnable.run();
                    } catch (Throwable t) {
                        this.uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), t);
                    }
                }
            } finally {
                this.drainingThread.set(null);
            }
            // A task queued after the loop ended but before the thread was released is picked up here.
        } while (!this.queue.isEmpty());
    }

    public final void executeLater(Runnable runnable) {
        LifecycleScopes.checkNotNull(runnable, "runnable is null");
        this.queue.add(runnable);
    }

    @Override
    public final void execute(Runnable runnable) {
        executeLater(runnable);
        drain();
    }
}
