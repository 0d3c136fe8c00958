package app.core;

/**
 * The owner a loader's data is delivered to, while it is active.
 */
public interface LoadRequest {
    boolean isActive();
}
