package app.core;

/**
 * What a SourceFactory creates.
 */
public interface Source2 {
}
