package app.core;

/**
 * Source of the executor that an executor service stands in for.
 */
public interface ExecutorProvider {
}
