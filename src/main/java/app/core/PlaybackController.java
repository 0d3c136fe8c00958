package app.core;

/**
 * Playback that can be switched on and off and finally released.
 */
public interface PlaybackController {
    void setActive(boolean active);

    void release();
}
