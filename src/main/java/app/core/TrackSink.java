package app.core;

import androidx.media3.common.Format;

/**
 * Receives the samples of one track: sample data from a reader or a buffer, sample metadata, the
 * duration and the format.
 */
public interface TrackSink {
    int writeSampleData(ByteReader input, int length, boolean allowEndOfInput);

    int appendSampleData(ByteReader input, int length, boolean allowEndOfInput);

    void writeSampleBytes(ParsableBuffer data, int length, int sampleDataPart);

    void writeSampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData);

    void appendSampleBytes(int length, ParsableBuffer data);

    void setDuration(long durationUs);

    void setFormat(Format format);
}
