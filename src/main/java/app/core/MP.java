package app.core;

/**
 * The result of a piece of work: success, failure or retry.
 */
public abstract class MP {
}
