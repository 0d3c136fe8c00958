package app.core;

import android.media.MediaCodecInfo;

/**
 * The reference performance point that decoders are checked against (720p at 60 frames per
 * second): l creates it on first use, c returns it.
 */
public final class NT {
    private static MediaCodecInfo.VideoCapabilities.PerformancePoint reference;

    private NT() {
    }

    public static synchronized void l() {
        if (reference == null) {
            reference = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
        }
    }

    public static synchronized MediaCodecInfo.VideoCapabilities.PerformancePoint c() {
        return reference;
    }
}
