package app.core;

/**
 * Base of the work results that carry no data of their own.
 */
public abstract class ResultBase extends MP {
}
