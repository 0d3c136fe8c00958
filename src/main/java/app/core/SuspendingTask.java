package app.core;

import kotlin.coroutines.Continuation;

/**
 * Reads the stored value into a reference the first time it is asked for.
 */
public class SuspendingTask {
    public final UpdateStep storage;
    public final Ref data = new Ref();
    public boolean loaded;

    public SuspendingTask(UpdateStep storage) {
        this.storage = storage;
    }

    /**
     * Returns the stored value, reading it first unless already loaded; fallback stands in for a
     * missing value. reload forces a new read.
     */
    public Object execute(boolean reload, Object fallback, Continuation continuation) {
        if (reload || !this.loaded) {
            this.data.value = this.storage.read();
            this.loaded = true;
        }
        return this.data.value != null ? this.data.value : fallback;
    }
}
