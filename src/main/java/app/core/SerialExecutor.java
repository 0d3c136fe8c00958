package app.core;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

/**
 * The constructor fixes the mode: 0 takes an executor lazily from a shared pool, 1 forwards to an
 * ExecutorService, 2 caps AsyncTask pool use with four permits.
 */
public final class SerialExecutor implements Executor {
    public final int mode;
    public final Object pool;
    public Object delegate;

    public SerialExecutor(ResourcePool pool) {
        mode = 0;
        // A null pool fails at construction rather than on first execute.
        Checks.checkNotNull(pool, "executorPool");
        this.pool = pool;
    }

    public SerialExecutor(ExecutorService pool, ExecutorProvider delegate) {
        mode = 1;
        this.pool = pool;
        this.delegate = delegate;
    }

    public SerialExecutor() {
        mode = 2;
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        pool = new Semaphore(4);
        delegate = executor;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                {
                    // Acquires the executor from the shared pool on first use
                    Executor executor;
                    // Acquiring under the lock means concurrent first calls take only one executor
                    // from the pool.
                    synchronized (this) {
                        if ((Executor) this.delegate == null) {
                            Executor acquired = (Executor) SharedResources.acquire((SharedResource) ((ResourcePool) pool).holder);
                            Executor current = (Executor) this.delegate;
                            if (acquired == null) {
                                throw new NullPointerException(Formats.lenientFormat("%s.getObject()", current));
                            }
                            this.delegate = acquired;
                        }
                        executor = (Executor) this.delegate;
                    }
                    // The task is handed over outside the lock, so a slow execute does not block
                    // other callers.
                    executor.execute(runnable);
                    return;
                }
            case 1:
                ((ExecutorService) pool).execute(runnable);
                return;
            default:
                // At most four tasks go to the executor at once; the rest run on the calling thread
                if (((Semaphore) pool).tryAcquire()) {
                    try {
                        ((Executor) this.delegate).execute(new DispatchTask2(23, this, runnable));
                    } catch (RejectedExecutionException e) {
                        // A rejected task runs on the calling thread instead of being lost.
                        ((Semaphore) pool).release();
                        runnable.run();
                    }
                } else {
                    runnable.run();
                }
                return;
        }
    }

    /**
     * Returns the executor to the shared pool, and the next execute acquires one again. The pool
     * is cast to ResourcePool, so this applies only to instances built from a ResourcePool.
     */
    public synchronized void release() {
        Executor executor = (Executor) this.delegate;
        if (executor != null) {
            SharedResources.release((SharedResource) ((ResourcePool) pool).holder, executor);
            this.delegate = null;
        }
    }

    /**
     * The permits of mode 2, which a finished task gives back. Only mode 2 keeps a Semaphore.
     */
    public final Semaphore getPermits() {
        return (Semaphore) this.pool;
    }
}
