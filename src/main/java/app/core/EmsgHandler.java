package app.core;

import android.os.Handler;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;

import java.nio.ByteBuffer;

/**
 * Handles the emsg boxes of a DASH stream: decoder turns a sample into its event message, and
 * expiry events go to handler.
 */
public class EmsgHandler {
    public final Decoder decoder = new Decoder();
    public Handler handler;

    /** Decodes an emsg sample with media3's EventMessageDecoder. */
    public static final class Decoder {
        public final EventMessageDecoder decoder = new EventMessageDecoder();

        public final Metadata decode(SampleInputBuffer buffer) {
            ByteBuffer data = buffer.data;
            if (data == null) {
                return null;
            }
            ParsableByteArray bytes = new ParsableByteArray(data.array(), data.limit());
            bytes.setPosition(data.position());
            EventMessage message = this.decoder.decode(bytes);
            return new Metadata(message);
        }
    }
}
