package app.core;

import androidx.media3.extractor.ExtractorOutput;

/**
 * The output an extractor builds its tracks and seek map on.
 */
public interface jw extends ExtractorOutput {
}
