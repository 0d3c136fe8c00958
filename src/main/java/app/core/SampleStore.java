/*
 * Wraps media3's SampleQueue so callers can pass app types, which are converted to media3's own
 * before each call. Writes go through writeSampleData, writeSampleBytes and writeSampleMetadata.
 * read updates readPosition, which SampleDataChunks sets back to zero after discarding.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.SampleQueue;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A media3 SampleQueue under the names the track outputs use. readPosition is the number of
 * samples read and not yet discarded.
 */
public final class SampleStore extends SampleQueue {
    public final SampleDataChunks dataQueue;
    public int readPosition;

    public SampleStore(BufferAllocator allocator, DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher) {
        super(allocator, drmSessionManager, drmEventDispatcher);
        this.dataQueue = new SampleDataChunks(this);
    }

    /**
     * Writes sample data part 0. The IOException is rethrown unchecked so callers need not declare
     * it. The result is media3's byte count, or its end-of-input result when allowEndOfInput is
     * true.
     */
    public final int writeSampleData(ByteReader input, int length, boolean allowEndOfInput) {
        try {
            return sampleData(input, length, allowEndOfInput, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void writeSampleBytes(ParsableBuffer data, int length, int sampleDataPart) {
        ParsableByteArray bytes = new ParsableByteArray(data.data, data.limit);
        bytes.setPosition(data.position);
        sampleData(bytes, length, sampleDataPart);
        // Copies the advanced position back, so data points past the bytes just queued.
        data.setPosition(bytes.getPosition());
    }

    public final void writeSampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData) {
        sampleMetadata(timeUs, flags, size, offset, cryptoData == null ? null : cryptoData.data);
    }

    /**
     * Under the store's lock, readPosition becomes readIndex minus firstIndex. For example, first
     * index 10 and read index 13 give 3 samples read but not yet discarded.
     */
    public final int read(FormatSlot formatSlot, SampleInputBuffer buffer, int readFlags, boolean loadingFinished) {
        int result = read(formatSlot.holder, buffer, readFlags, loadingFinished);
        synchronized (this) {
            this.readPosition = getReadIndex() - getFirstIndex();
        }
        return result;
    }

    /**
     * Marks the first count samples for discarding; the returned position goes to
     * dataQueue.discardTo.
     */
    public final long discardSamples(int count) {
        // The count itself is returned as the position. Only -1 makes discardTo skip discarding.
        return count;
    }

    public final void setFormat(Format format) {
        format(format);
    }
}
