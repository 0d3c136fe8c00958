package app.core;

/**
 * What an ActionRunnable refreshes or resets.
 */
public interface ActionTarget {
    void refresh(boolean force);

    void reset();
}
