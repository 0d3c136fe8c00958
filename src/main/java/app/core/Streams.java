package app.core;

import okio.Okio;

/**
 * Buffers a ByteSource with okio.
 */
public final class Streams {
    private Streams() {
    }

    public static BufferedInput buffer(ByteSource source) {
        return new BufferedInput(Okio.buffer(source));
    }
}
