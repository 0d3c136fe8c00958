/*
 * Empty abstract class with no fields or methods; it holds no state and defines no behavior.
 */
package app.core;

public abstract class BaseMarker2 {
}
