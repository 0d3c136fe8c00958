/*
 * Two-value marker telling whether an item was added or removed.
 */
package app.core;

public enum ChangeType {
    ADDED,
    REMOVED;
}
