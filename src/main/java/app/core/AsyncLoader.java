package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads data off the main thread through a LoadTask and hands it to its one listener.
 */
public abstract class AsyncLoader {
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();
    public LoaderBase listener;
    public boolean running;
    public boolean stopped;
    public boolean paused;
    public final Semaphore permits = new Semaphore(0);
    public LoadTask pendingTask;
    public LoadTask runningTask;

    /**
     * Does the loading work on a background thread.
     */
    public abstract Object loadInBackground();

    /**
     * Forgets the results of earlier loads.
     */
    public void resetState() {
        this.runningTask = null;
    }

    /**
     * Starts the pending task unless one is already running.
     */
    public void schedule() {
        if (this.runningTask != null || this.pendingTask == null) {
            return;
        }
        this.runningTask = this.pendingTask;
        this.pendingTask = null;
        EXECUTOR.execute(this.runningTask);
    }

    public void onTaskFinished(LoadTask task, Object data) {
        if (task == this.runningTask) {
            this.runningTask = null;
            this.permits.release();
            if (this.running && !this.stopped && this.listener != null) {
                this.listener.setData(data);
            }
        }
        schedule();
    }
}
