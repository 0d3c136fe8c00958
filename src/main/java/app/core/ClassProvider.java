/*
 * Declares a single accessor that returns a Class object.
 */
package app.core;

public interface ClassProvider {
    Class getType();
}
