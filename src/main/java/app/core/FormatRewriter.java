package app.core;

import androidx.media3.common.Format;

/**
 * A sample queue's handling of upstream formats: rewrite gives the format to pass downstream,
 * with the sample offset added to the subsample offset when one is set.
 */
public class FormatRewriter {
    public final Config config;
    public final Sink sink;
    public final Source source;
    public long sampleOffsetUs;

    public FormatRewriter(Config config, Sink sink, Source source) {
        this.config = config;
        this.sink = sink;
        this.source = source;
    }

    public Format rewrite(Format format) {
        if (this.sampleOffsetUs != 0 && format.subsampleOffsetUs != Format.OFFSET_SAMPLE_RELATIVE) {
            format = format.buildUpon().setSubsampleOffsetUs(format.subsampleOffsetUs + this.sampleOffsetUs).build();
        }
        return format;
    }
}
