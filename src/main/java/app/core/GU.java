package app.core;

/**
 * Identifies the media period an event belongs to.
 */
public interface GU {
}
