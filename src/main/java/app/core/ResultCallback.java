/*
 * Callback with a single method that receives one value of type T and returns nothing.
 */
package app.core;

public interface ResultCallback<T> {
    void accept(T t);
}
