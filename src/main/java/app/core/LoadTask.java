/*
 * Runs a loader's background load and hands the result back along with this task, so the loader
 * knows which task finished.
 */
package app.core;

/**
 * One background load of an AsyncLoader.
 */
public final class LoadTask implements Runnable {
    public final AsyncLoader loader;

    public LoadTask(AsyncLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        Object data = this.loader.loadInBackground();
        this.loader.onTaskFinished(this, data);
    }
}
