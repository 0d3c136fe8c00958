package app.core;

/**
 * An item counted by a CountedSet.
 */
public interface TrackedItem {
}
