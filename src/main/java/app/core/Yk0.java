package app.core;

/**
 * An action run by a handler message.
 */
public interface Yk0 {
    void a();
}
