package app.core;

/**
 * Turns a map entry's key and value into the value that a view shows for it.
 */
public interface EntryTransformer {
    Object apply(Object key, Object value);
}
