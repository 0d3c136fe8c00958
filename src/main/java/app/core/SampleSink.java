/*
 * Adapts the app's ParsableBuffer to media3's TrackOutput for sample bytes and passes sample
 * metadata straight through.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;

/**
 * Hands samples on to a media3 TrackOutput: writeData is its sampleData and writeMetadata its
 * sampleMetadata.
 */
public final class SampleSink {
    public final androidx.media3.extractor.TrackOutput delegate;

    public SampleSink(androidx.media3.extractor.TrackOutput delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps data's array up to its limit at data.position, passes length bytes to the output, then
     * advances data.position past them.
     */
    public void writeData(int length, ParsableBuffer data) {
        ParsableByteArray bytes = new ParsableByteArray(data.data, data.limit);
        bytes.setPosition(data.position);
        this.delegate.sampleData(bytes, length);
        data.position += length;
    }

    /**
     * cryptoData must be a TrackOutput.CryptoData or null, or the cast throws ClassCastException.
     */
    public void writeMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        this.delegate.sampleMetadata(timeUs, flags, size, offset, (androidx.media3.extractor.TrackOutput.CryptoData) cryptoData);
    }
}
