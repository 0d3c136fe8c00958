package app.core;

/**
 * An observer of loaded data that knows whether it has already received some.
 */
public interface LoadResult extends LoaderObserver {
    boolean hasDeliveredData();
}
