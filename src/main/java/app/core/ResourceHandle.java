package app.core;

/**
 * A resource that can be released once.
 */
public interface ResourceHandle {
    void close();
}
