package app.core;

import java.util.Base64;

/**
 * Base64 codec for binary header values.
 */
public final class Codecs {
    public static final Codecs DEFAULT = new Codecs();

    /**
     * The raw bytes that the base64 text stands for (padding optional).
     */
    public final byte[] encode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
