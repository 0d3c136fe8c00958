package app.core;

import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.exoplayer.upstream.Allocator;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

/**
 * A media3 SampleQueue for one track of a chunked stream. Samples can be read into the player's
 * own DecoderInputBuffer, and a pending error is thrown unchecked.
 */
public final class TrackSampleQueue extends SampleQueue {
    public TrackSampleQueue(Allocator allocator, DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher) {
        super(allocator, drmSessionManager, drmEventDispatcher);
    }

    @Override
    public void maybeThrowError() {
        try {
            super.maybeThrowError();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the format or the next sample into buffer: flags, time and, unless only the format is
     * wanted, the sample data.
     */
    public final int read(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags, boolean loadingFinished) {
        androidx.media3.decoder.DecoderInputBuffer sample = new androidx.media3.decoder.DecoderInputBuffer(androidx.media3.decoder.DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
        int result = read(formatHolder, sample, readFlags, loadingFinished);
        if (result == -4) {
            buffer.flags = 0;
            if (sample.isEndOfStream()) {
                buffer.flags |= 4;
            }
            if (sample.isKeyFrame()) {
                buffer.flags |= 1;
            }
            buffer.timeUs = sample.timeUs;
            ByteBuffer data = sample.data;
            if (data != null) {
                data.flip();
                buffer.ensureSpaceForWrite(data.remaining());
                buffer.data.put(data);
            }
        }
        return result;
    }
}
