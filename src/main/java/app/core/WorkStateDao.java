package app.core;

/**
 * Reads the state of stored work (see WorkStates).
 */
public interface WorkStateDao {
    int getState(String id);
}
