package app.core;

import androidx.media3.common.audio.AudioProcessor;

/**
 * An audio processor whose flush takes the stream position, and which tells how long a stretch
 * of input lasts once processed.
 */
public interface BufferProcessor extends AudioProcessor {
    void flush(Milliseconds position);

    long outputDuration(long durationUs);
}
