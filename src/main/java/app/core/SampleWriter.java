/*
 * Serves one of two callback roles, chosen by the constructor used. With a TrackOutput, accept
 * encodes each TimedCues sample and writes its bytes and metadata to the track's output. With a
 * TransportSession, invoke forwards the session, flags and timeUs to a Receiver's handle.
 */
package app.core;

import androidx.media3.extractor.text.CueEncoder;

public final class SampleWriter implements Invokable, ResultCallback {
    public final Object target;
    public final int flags;
    public final long timeUs;

    public SampleWriter(TransportSession transportSession, int flags, long timeUs, long unusedTimeUs) {
        this.target = transportSession;
        this.flags = flags;
        this.timeUs = timeUs;
    }

    @Override
    public void accept(Object obj) {
        long offset;
        TimedCues sample = (TimedCues) obj;
        TrackOutput trackOutput = (TrackOutput) this.target;
        // getClass calls act as null checks on the output state and on the buffer.
        trackOutput.state.getClass();
        byte[] encoded = new CueEncoder().encode(sample.content, sample.durationUs);
        ParsableBuffer parsableBuffer = trackOutput.buffer;
        parsableBuffer.getClass();
        // The buffer is reset over the freshly encoded bytes, so writeData reads exactly this
        // sample.
        parsableBuffer.reset(encoded, encoded.length);
        trackOutput.output.writeData(encoded.length, parsableBuffer);
        long startUs = sample.startTimeUs;
        long sampleTimeUs = this.timeUs;
        // A cue without a start time keeps timeUs as its sample time, which is allowed only while
        // no offset is recorded.
        if (startUs == -9223372036854775807L) {
            Helpers.checkState(trackOutput.state.offsetUs == Long.MAX_VALUE);
        } else {
            // An offset of Long.MAX_VALUE means none is recorded, so timeUs becomes the base; e.g.
            // start 2000000 with timeUs 500000 gives 2500000.
            if (trackOutput.state.offsetUs == Long.MAX_VALUE) {
                offset = sampleTimeUs;
            } else {
                offset = trackOutput.state.offsetUs;
            }
            sampleTimeUs = startUs + offset;
        }
        // Bit 0 is always added to the flags given at construction.
        int i = this.flags | 1;
        int length = encoded.length;
        trackOutput.output.writeMetadata(sampleTimeUs, i, length, 0, null);
    }

    @Override
    public void invoke(Object obj) {
        ((Receiver) obj).handle((TransportSession) this.target, this.flags, this.timeUs);
    }

    public SampleWriter(TrackOutput trackOutput, long timeUs, int flags) {
        this.target = trackOutput;
        this.timeUs = timeUs;
        this.flags = flags;
    }
}
