package app.core;

/**
 * Options a Play services API client was made with.
 */
public interface ClientOptions {
}
