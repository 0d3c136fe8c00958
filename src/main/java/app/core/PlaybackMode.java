package app.core;

/**
 * How the player builds its media source: from the URL's look (AUTO), as HLS, or as a plain
 * progressive stream. PlayerListener flips between the last two on parse errors.
 */
public enum PlaybackMode {
    AUTO,
    HLS,
    PROGRESSIVE
}
