package app.core;

/**
 * An action run by a handler message.
 */
public interface al0 {
    void a();
}
