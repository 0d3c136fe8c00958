package app.core;

import androidx.media3.extractor.ExtractorOutput;

/**
 * The media3 ExtractorOutput a container extractor writes its tracks and seek map to.
 */
public interface ExtractorSink extends ExtractorOutput {
}
