package app.core;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.StandaloneMediaClock;

/**
 * Standalone media clock: hands on to media3's StandaloneMediaClock and keeps its playback
 * parameters in {@code e}.
 */
public final class lj0 {
    public final StandaloneMediaClock clock;
    public PlaybackParameters e;

    public lj0(cn0 timeSource) {
        this.clock = new StandaloneMediaClock(timeSource);
        this.e = this.clock.getPlaybackParameters();
    }

    public final void d(PlaybackParameters playbackParameters) {
        this.clock.setPlaybackParameters(playbackParameters);
        this.e = this.clock.getPlaybackParameters();
    }

    public final long e() {
        return this.clock.getPositionUs();
    }
}
