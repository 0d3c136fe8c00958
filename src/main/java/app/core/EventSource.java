package app.core;

/**
 * The proto-field property of a field descriptor (keys the tag in its properties).
 */
public interface EventSource {
}
