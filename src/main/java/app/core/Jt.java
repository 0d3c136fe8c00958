package app.core;

/**
 * Marker for encoders of an object type.
 */
public interface Jt {
}
