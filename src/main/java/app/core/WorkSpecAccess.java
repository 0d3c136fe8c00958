package app.core;

/**
 * Reads and writes the state of stored work specs.
 */
public interface WorkSpecAccess {
    int getState(String id);

    void setState(int state, String id);
}
