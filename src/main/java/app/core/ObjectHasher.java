/*
 * Single-method contract that computes an int hash for any object.
 */
package app.core;

public interface ObjectHasher {
    int hash(Object obj);
}
