package app.core;

import java.util.LinkedHashMap;

/**
 * Loaded data with its observers, each bound to an owner. The loader runs while at least one
 * observer is registered; the last observer leaving stops it.
 */
public abstract class LoaderBase {
    public final LinkedHashMap observers = new LinkedHashMap();
    public Object data;

    public abstract void start();

    public abstract void stop();

    public void deliver(LoadRequest owner, LoadResult observer) {
        boolean wasEmpty = this.observers.isEmpty();
        this.observers.put(observer, owner);
        if (wasEmpty) {
            start();
        }
        if (this.data != null && owner.isActive()) {
            observer.onChanged(this.data);
        }
    }

    public void reset(LoaderObserver observer) {
        if (this.observers.remove(observer) != null && this.observers.isEmpty()) {
            stop();
        }
    }

    public void setData(Object data) {
        this.data = data;
        for (Object entry : this.observers.entrySet()) {
            java.util.Map.Entry e = (java.util.Map.Entry) entry;
            if (((LoadRequest) e.getValue()).isActive()) {
                ((LoaderObserver) e.getKey()).onChanged(data);
            }
        }
    }
}
