package app.core;

/**
 * Makes a new instance of a dependency each time it is asked.
 */
public interface InstanceFactory extends DependencyProvider {
}
