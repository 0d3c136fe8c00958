package app.core;

/**
 * An action run by a handler message.
 */
public interface Xk0 {
    void a();
}
