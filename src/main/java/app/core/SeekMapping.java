package app.core;

/**
 * A seeker over a byte range: its bitrate, the end of its data, whether it is indexed, and the
 * time in microseconds of a byte position.
 */
public interface SeekMapping {
    int getBitrate();

    long getDataEnd();

    boolean isIndexed();

    long positionForTime(long position);
}
