package app.core;

import androidx.media3.decoder.DecoderInputBuffer;

/**
 * A media3 DecoderInputBuffer that a sample queue reads samples into.
 */
public final class SampleInputBuffer extends DecoderInputBuffer {
    public SampleInputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}
