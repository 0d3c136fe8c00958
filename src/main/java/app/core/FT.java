package app.core;

/**
 * Iterates the media chunks that follow a position.
 */
public interface FT {
}
