package app.core;

/**
 * An action run by a handler message.
 */
public interface Zk0 {
    void a();
}
