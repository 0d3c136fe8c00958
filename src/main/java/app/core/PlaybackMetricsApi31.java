/*
 * Provides static helpers that forward to the android.media.metrics builder setters, so the API 31
 * types are referenced in one place. Each setter writes one value into the given PlaybackMetrics
 * builder. The name and version helpers write fixed strings, and the last helper creates a
 * TrackChangeEvent builder.
 */
package app.core;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public abstract class PlaybackMetricsApi31 {
    public static void setVideoFramesDropped(PlaybackMetrics.Builder b, int v) {
        b.setVideoFramesDropped(v);
    }

    public static void setAudioUnderrunCount(PlaybackMetrics.Builder b, int v) {
        b.setAudioUnderrunCount(v);
    }

    public static void setNetworkTransferDurationMillis(PlaybackMetrics.Builder b,
                                                        long v) {
        b.setNetworkTransferDurationMillis(v);
    }

    public static void setNetworkBytesRead(PlaybackMetrics.Builder b, long v) {
        b.setNetworkBytesRead(v);
    }

    public static void setStreamSource(PlaybackMetrics.Builder b, int v) {
        b.setStreamSource(v);
    }

    public static void setStreamType(PlaybackMetrics.Builder b, int v) {
        b.setStreamType(v);
    }

    public static void setDrmType(PlaybackMetrics.Builder b, int v) {
        b.setDrmType(v);
    }

    public static void setVideoFramesPlayed(PlaybackMetrics.Builder b, int v) {
        b.setVideoFramesPlayed(v);
    }

    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder b) {
        // Returns the builder so the call can be chained.
        return b.setPlayerName("AndroidXMedia3");
    }

    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder b) {
        // The version string is a fixed constant, not read at runtime.
        return b.setPlayerVersion("1.10.1");
    }

    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(int trackState) {
        // trackState is passed straight to the builder's constructor.
        return new TrackChangeEvent.Builder(trackState);
    }
}
