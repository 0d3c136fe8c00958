package app.core;

/**
 * Told when the playback parameters of the media clock change.
 */
public interface Qv {
}
