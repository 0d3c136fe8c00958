/*
 * Exposes one untyped getValue, so callers cast the returned Object themselves.
 */
package app.core;

public interface ValueHolder {
    Object getValue();
}
