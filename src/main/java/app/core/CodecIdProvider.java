package app.core;

import androidx.media3.common.Format;

/**
 * Wraps a media Format and returns a constant id from getId that does not depend on the wrapped
 * format.
 */
public final class CodecIdProvider implements Identifiable {
    public final Format codec;

    public CodecIdProvider(Format codec) {
        this.codec = codec;
    }

    @Override
    public final int getId() {
        return 1718776947;
    }
}
