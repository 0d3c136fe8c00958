/*
 * Buffers event-message track samples in a SampleStore and decodes every ready sample each time a
 * sample's metadata arrives. A decoded event with scheme urn:mpeg:dash:event:2012 and value 1, 2
 * or 3 carries a publish time in its data. Such an event is posted to the owner's handler as
 * message 1, paired with the sample time. Samples already read are then discarded. The other write
 * methods pass their bytes straight to the queue.
 */
package app.core;

import android.os.Handler;

import androidx.media3.common.Format;
import androidx.media3.extractor.metadata.emsg.EventMessage;

public final class EmsgTrackOutput implements TrackSink {
    public final EmsgHandler owner;
    public final SampleStore sampleQueue;
    public final FormatSlot formatHolder;
    public final SampleInputBuffer buffer;
    /**
     * Starts at the same sentinel that the parse below uses to mean no publish time.
     */
    public long timestampUs;

    public EmsgTrackOutput(EmsgHandler owner, BufferAllocator allocator) {
        this.owner = owner;
        this.sampleQueue = new SampleStore(allocator, null, null);
        this.formatHolder = new FormatSlot(7, false);
        this.buffer = new SampleInputBuffer(1);
        this.timestampUs = -9223372036854775807L;
    }

    @Override
    public final int writeSampleData(ByteReader input, int length, boolean allowEndOfInput) {
        SampleStore queue = this.sampleQueue;
        return queue.writeSampleData(input, length, allowEndOfInput);
    }

    @Override
    public final int appendSampleData(ByteReader input, int length, boolean allowEndOfInput) {
        return this.writeSampleData(input, length, allowEndOfInput);
    }

    @Override
    public final void writeSampleBytes(ParsableBuffer data, int length, int unused) {
        SampleStore queue = this.sampleQueue;
        queue.writeSampleBytes(data, length, 0);
    }

    @Override
    public final void writeSampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData) {
        this.sampleQueue.writeSampleMetadata(timeUs, flags, size, offset, cryptoData);
        while (this.sampleQueue.isReady(false)) {
            SampleInputBuffer buffer = this.buffer;
            buffer.clear();
            // A result of -4 means a sample was read into the buffer, and flip readies it for
            // decoding; any other result skips to the next pass of the loop.
            if (this.sampleQueue.read(this.formatHolder, buffer, 0, false) == -4) {
                buffer.flip();
            } else {
                buffer = null;
            }
            if (buffer == null) {
                continue;
            }
            long eventTimeUs = buffer.timeUs;
            Metadata metadata = this.owner.decoder.decode(buffer);
            if (metadata == null) {
                continue;
            }

            // Only the first metadata entry is examined, and it must be an EventMessage for the
            // cast to succeed.
            EventMessage message = (EventMessage) metadata.entries[0];
            String schemeIdUri = message.schemeIdUri;
            String value = message.value;
            if ("urn:mpeg:dash:event:2012".equals(schemeIdUri) && ("1".equals(value) || "2".equals(value) || "3".equals(value))) {
                // The message data is UTF-8 text parsed as an xs:dateTime. A
                // MalformedDataException leaves this sentinel, so the event is skipped rather than
                // posted.
                long publishTime = -9223372036854775807L;

                try {
                    publishTime = Constants.parseXsDateTime(Constants.fromUtf8Bytes(message.messageData));
                } catch (MalformedDataException ignored) {
                }

                if (publishTime == -9223372036854775807L) {
                    continue;
                }
                ExpiryEventInfo info = new ExpiryEventInfo(eventTimeUs, publishTime);
                Handler handler = this.owner.handler;
                handler.sendMessage(handler.obtainMessage(1, info));
            }
        }

        // Drop the samples that have already been read.
        SampleStore queue = this.sampleQueue;
        SampleDataChunks dataQueue = queue.dataQueue;

        long discardPosition;
        synchronized (queue) {
            int readPosition = queue.readPosition;
            // With no samples read yet, -1 is passed to discardTo; otherwise the samples before
            // the read position are dropped and their end byte position is returned.
            if (readPosition == 0) {
                discardPosition = -1L;
            } else {
                discardPosition = queue.discardSamples(readPosition);
            }
        }

        dataQueue.discardTo(discardPosition);
    }

    @Override
    public final void appendSampleBytes(int length, ParsableBuffer data) {
        this.writeSampleBytes(data, length, 0);
    }

    /**
     * Duration is ignored here.
     */
    @Override
    public final void setDuration(long durationUs) {
    }

    @Override
    public final void setFormat(Format format) {
        this.sampleQueue.setFormat(format);
    }
}
