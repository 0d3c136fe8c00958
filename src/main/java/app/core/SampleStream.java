package app.core;

import androidx.media3.exoplayer.FormatHolder;

/**
 * A stream of samples of one track: maybeThrowError throws a pending error, isReady tells whether
 * a sample can be read, skipData skips to a time, readData reads the format or a sample (-5
 * format read, -4 buffer read, -3 nothing read).
 */
public interface SampleStream {
    void maybeThrowError();

    boolean isReady();

    int skipData(long positionUs);

    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags);
}
