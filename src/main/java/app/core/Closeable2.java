/*
 * Contract for an object that can be closed.
 */
package app.core;

public interface Closeable2 {
    void close();
}
