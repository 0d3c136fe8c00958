package app.core;

/**
 * Traces one stream.
 */
public class Track {
}
