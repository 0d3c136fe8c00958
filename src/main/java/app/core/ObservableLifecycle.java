package app.core;

/**
 * A lifecycle that observers can be added to and removed from.
 */
public interface ObservableLifecycle {
    void addObserver(TaskCallback observer);

    void removeObserver(TaskCallback observer);
}
