package app.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;

/**
 * Gives the worker pool the executor's one worker thread; the thread waits until the pool has
 * handed over the runnable it is to run.
 */
public final class WorkerThreadFactory implements Runnable, ThreadFactory {
    public final SingleThreadExecutor executor;
    public final CountDownLatch latch = new CountDownLatch(1);
    public Runnable delegate;

    public WorkerThreadFactory(SingleThreadExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        if (this.delegate != null) {
            throw new IllegalStateException("Only one thread may be created in an AsyncQueue.");
        }
        this.delegate = runnable;
        this.latch.countDown();
        return this.executor.workerThread;
    }

    @Override
    public final void run() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.delegate.run();
    }
}
