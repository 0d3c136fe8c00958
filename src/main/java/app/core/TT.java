package app.core;

/**
 * The decoders of a MIME type could not be listed (media3's MediaCodecUtil.DecoderQueryException).
 */
public final class TT extends Exception {
    public TT(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
