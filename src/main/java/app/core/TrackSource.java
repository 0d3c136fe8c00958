package app.core;

/**
 * A source whose tracks a selector lists.
 */
public interface TrackSource {
}
