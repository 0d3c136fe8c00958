/*
 * Runs submitted commands one at a time, in submission order, on the wrapped ExecutorService. Each
 * command is wrapped in a TaskRunnable and queued under lock. active holds the task last handed to
 * the executor, and scheduleNext polls the next task and submits it.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor2 implements Executor {
    public final ArrayDeque tasks;
    public volatile Runnable active;
    public final Object lock;
    public final ExecutorService executor;

    public SerialExecutor2(ExecutorService executorService) {
        this.executor = executorService;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            tasks.add(new TaskRunnable(8, this, command));
            // A new chain starts only when active is null; otherwise the task waits in the queue.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public final boolean hasPendingTasks() {
        synchronized (lock) {
            return !tasks.isEmpty();
        }
    }

    public final void scheduleNext() {
        synchronized (lock) {
            Runnable runnable = (Runnable) tasks.poll();
            // active becomes null once the queue is empty, so the next execute call starts the
            // chain again.
            active = runnable;
            if (runnable != null) {
                executor.execute(runnable);
            }
        }
    }
}
