package app.core;

/**
 * Something that can be read as an Instant.
 */
public interface InstantSource {
    Instant toInstant();
}
