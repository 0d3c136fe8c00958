package app.core;

/**
 * Provides an instance of a dependency.
 */
public interface DependencyProvider {
    Object get();
}
