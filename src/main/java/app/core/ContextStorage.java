package app.core;

/**
 * Keeps the current context of each thread. An override class may replace the default one.
 */
public abstract class ContextStorage {
}
