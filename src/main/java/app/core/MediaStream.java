package app.core;

/**
 * Something a Creator builds for a profile.
 */
public interface MediaStream {
}
