package app.core;

import android.media.MediaCodec;

import androidx.media3.decoder.DecoderException;

/**
 * Decoder failure; keeps the codec's error code, or 0 when the cause
 * is not a {@code MediaCodec.CodecException}.
 */
public class LT extends DecoderException {
    public final int a;

    public LT(IllegalStateException illegalStateException,
              MT codecInfo) {
        // A null codecInfo gives the message "Decoder failed: null".
        super("Decoder failed: " + (codecInfo == null ? null : codecInfo.a), illegalStateException);
        int errorCode;
        // Only CodecException carries an error code, and every other cause stores 0.
        if (illegalStateException instanceof MediaCodec.CodecException) {
            ((MediaCodec.CodecException) illegalStateException).getDiagnosticInfo();
            errorCode = ((MediaCodec.CodecException) illegalStateException).getErrorCode();
        } else {
            errorCode = 0;
        }
        this.a = errorCode;
    }
}
