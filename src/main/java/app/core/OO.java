package app.core;

/**
 * Owner of a lifecycle, as handed to an LO observer.
 */
public interface OO {
}
