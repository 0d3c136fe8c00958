package app.core;

import androidx.media3.extractor.text.SubtitleParser;

/**
 * The default SampleSpec: subtitles are not parsed during extraction.
 */
public final class SampleSpecs {
    public static final SampleSpec DEFAULT = new SampleSpec(SubtitleParser.Factory.UNSUPPORTED);
}
