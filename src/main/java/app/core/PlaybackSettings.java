package app.core;

/**
 * Settings a LifecycleBinding is created with.
 */
public interface PlaybackSettings {
}
