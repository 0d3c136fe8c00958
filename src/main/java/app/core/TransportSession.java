package app.core;

import androidx.media3.exoplayer.source.MediaSource;

/**
 * Where an event happened: the timeline, the window index and, when known, the media period.
 */
public class TransportSession {
    public final MediaTimeline timeline;
    public final int windowIndex;
    public final MediaSource.MediaPeriodId periodId;

    public TransportSession(MediaTimeline timeline, int windowIndex, MediaSource.MediaPeriodId periodId) {
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.periodId = periodId;
    }
}
