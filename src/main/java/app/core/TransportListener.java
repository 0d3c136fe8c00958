package app.core;

/**
 * Told about a client transport's life (ready, shutting down, terminated).
 */
public interface TransportListener {
}
