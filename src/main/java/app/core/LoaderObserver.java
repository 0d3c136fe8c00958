package app.core;

/**
 * Receives the data a loader delivers.
 */
public interface LoaderObserver {
    void onChanged(Object data);
}
