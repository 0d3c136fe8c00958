package app.core;

/**
 * A lifecycle that observers can be added to.
 */
public interface ObservableLifecycle {
    void addObserver(TaskCallback observer);
}
