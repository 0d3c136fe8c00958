package app.core;

/**
 * One step run on the stored data when the store starts; it returns the data to keep.
 */
public interface StepEntry {
    Object run(Object current);
}
