package app.core;

import android.media.MediaCodecInfo;

/**
 * One decoder as listed for a MIME type: its name and, when known, its capabilities.
 */
public final class MT {
    public final String a;
    public final MediaCodecInfo.CodecCapabilities d;

    public MT(String name, MediaCodecInfo.CodecCapabilities capabilities) {
        this.a = name;
        this.d = capabilities;
    }
}
