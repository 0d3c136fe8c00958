package app.core;

/**
 * One Matroska cue: a time and the byte position of its cluster.
 */
public final class CuePoint {
    public final long timeUs;
    public final long position;

    public CuePoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
