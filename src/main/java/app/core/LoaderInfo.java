/*
 * Connects an AsyncLoader to the LoaderBase lifecycle. The constructor claims the loader's single
 * listener slot. start resets the loader and schedules a fresh LoadTask, and stop only clears the
 * running flag. The last request and result are kept so redeliver can send them again, and reset
 * clears them.
 */
package app.core;

import androidx.core.util.DebugUtils;

public final class LoaderInfo extends LoaderBase {
    public final AsyncLoader loader;
    public LoadRequest request;
    public LoadResult result;

    public LoaderInfo(AsyncLoader asyncLoader) {
        this.loader = asyncLoader;
        // A loader can have at most one listener; a second LoaderInfo for the same loader throws
        // here.
        if (asyncLoader.listener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        asyncLoader.listener = this;
    }

    @Override // app.core.LoaderBase
    public final void start() {
        AsyncLoader asyncLoader = this.loader;
        asyncLoader.running = true;
        asyncLoader.stopped = false;
        asyncLoader.paused = false;
        // Discards any permits left over from earlier runs before the new task is created.
        asyncLoader.permits.drainPermits();
        asyncLoader.resetState();
        // A new task replaces any pending one, and then the loader schedules it.
        asyncLoader.pendingTask = new LoadTask(asyncLoader);
        asyncLoader.schedule();
    }

    @Override // app.core.LoaderBase
    public final void stop() {
        // Does not cancel the pending task; it only marks the loader as not running.
        this.loader.running = false;
    }

    public final void redeliver() {
        // Does nothing unless both a request and a result have been stored.
        LoadRequest loadRequest = this.request;
        LoadResult loadResult = this.result;
        if (loadRequest != null && loadResult != null) {
            // Calls the base reset directly rather than this class's override, so the stored
            // request and result survive until deliver uses them.
            super.reset(loadResult);
            deliver(loadRequest, loadResult);
        }
    }

    @Override // app.core.LoaderBase
    public final void reset(LoaderObserver loaderObserver) {
        super.reset(loaderObserver);
        this.request = null;
        this.result = null;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        // Every instance prints the same fixed " #0 : " label, and only the identity hash
        // distinguishes them.
        sb.append(" #0 : ");
        DebugUtils.buildShortClassTag(this.loader, sb);
        sb.append("}}");
        return sb.toString();
    }
}
