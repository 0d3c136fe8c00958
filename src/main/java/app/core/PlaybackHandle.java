package app.core;

/**
 * Playback handle that reports whether it is active and exposes a controller.
 */
public interface PlaybackHandle {
    PlaybackController asController();

    boolean isActive();
}
