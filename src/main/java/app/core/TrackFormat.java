package app.core;

/**
 * The format of a subtitle track as a SampleWriter reads it (part of media3's Format): offsetUs is
 * the subsample offset, Long.MAX_VALUE (Format.OFFSET_SAMPLE_RELATIVE) when cue times are relative
 * to their sample.
 */
public final class TrackFormat {
    public final long offsetUs;

    public TrackFormat(long offsetUs) {
        this.offsetUs = offsetUs;
    }
}
