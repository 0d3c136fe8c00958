package app.core;

import androidx.media3.extractor.text.SubtitleParser;

/**
 * How an MP4 reader treats subtitle tracks: the subtitle parser factory it uses.
 */
public final class SampleSpec {
    public final SubtitleParser.Factory subtitleParserFactory;

    public SampleSpec(SubtitleParser.Factory subtitleParserFactory) {
        this.subtitleParserFactory = subtitleParserFactory;
    }
}
