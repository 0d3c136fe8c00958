package app.core;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;

/**
 * Collects a format's MIME type and metadata; build gives the media3 Format.
 */
public final class FormatBuilder {
    public String sampleMimeType;
    public Metadata metadata;

    public final Format build() {
        return new Format.Builder().setSampleMimeType(this.sampleMimeType).setMetadata(this.metadata).build();
    }
}
