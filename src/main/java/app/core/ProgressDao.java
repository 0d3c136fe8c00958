package app.core;

/**
 * Access to stored playback progress.
 */
public interface ProgressDao {
}
