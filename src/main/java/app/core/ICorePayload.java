package app.core;

import androidx.media3.common.Metadata;

/**
 * A media3 metadata entry.
 */
public interface ICorePayload extends Metadata.Entry {
}
