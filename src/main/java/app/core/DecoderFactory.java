package app.core;

import androidx.media3.exoplayer.audio.AudioSink;

/**
 * The audio sink an audio renderer plays through.
 */
public final class DecoderFactory {
    public final AudioSink sink;

    public DecoderFactory(AudioSink sink) {
        this.sink = sink;
    }
}
