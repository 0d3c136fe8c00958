package app.core;

import androidx.media3.exoplayer.image.ImageRenderer;

/**
 * The image renderer; decoded images are not passed on to an output.
 */
public final class SubtitleRenderer extends ImageRenderer {
    public SubtitleRenderer(FontProvider decoderFactory) {
        super(decoderFactory, null);
    }
}
