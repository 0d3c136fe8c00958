package app.core;

/**
 * A shape handed to a PathCallback.
 */
public interface PathShape {
}
