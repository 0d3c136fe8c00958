package app.core;

/**
 * Marks a list of unboxed primitives, which is copied with copyWithCapacity rather than into an
 * ArrayList.
 */
public interface GrowableList {
}
