package app.core;

/**
 * A subtitle track output that writes decoded cues as samples (media3's
 * SubtitleTranscodingTrackOutput, which media3 keeps package-private): state is the track's format,
 * buffer the scratch bytes of one encoded sample and output the TrackOutput they go to. Other files
 * name media3's own TrackOutput interface by import.
 */
public final class TrackOutput {
    public final TrackFormat state;
    public final ParsableBuffer buffer;
    public final SampleSink output;

    public TrackOutput(TrackFormat state, SampleSink output) {
        this.state = state;
        this.buffer = new ParsableBuffer(0);
        this.output = output;
    }
}
