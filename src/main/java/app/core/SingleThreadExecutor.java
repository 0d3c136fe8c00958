/*
 * Executor that hands each command to a WorkerPool built with a WorkerThreadFactory. It also
 * creates a named daemon worker thread up front, with its own uncaught-exception handler.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class SingleThreadExecutor implements Executor {
    public final TaskQueue owner;
    public final Thread workerThread;
    public final WorkerPool pool;


    public SingleThreadExecutor(TaskQueue owner) {
        this.owner = owner;
        WorkerThreadFactory target = new WorkerThreadFactory(this);
        this.workerThread = Executors.defaultThreadFactory().newThread(target);
        this.workerThread.setName("FirestoreWorker");
        this.workerThread.setDaemon(true);
        this.workerThread.setUncaughtExceptionHandler(new WorkerExceptionHandler(this));
        this.pool = new WorkerPool(this, target);
        // Sets the pool's keep-alive time to three seconds.
        this.pool.setKeepAliveTime(3L, TimeUnit.SECONDS);
    }

    /**
     * synchronized, so concurrent callers reach the pool one at a time.
     */
    @Override
    public final synchronized void execute(Runnable command) {
        this.pool.execute(command);
    }
}
