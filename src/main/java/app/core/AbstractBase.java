/*
 * Declares an empty abstract base class with no state or behaviour of its own.
 */
package app.core;

public abstract class AbstractBase {
}
