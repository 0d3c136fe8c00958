package app.core;

import java.util.List;

/**
 * Subtitle cues with their timing (media3's CuesWithTiming): content is the list of media3 Cues,
 * startTimeUs their start (C.TIME_UNSET when relative to the sample) and durationUs how long they
 * show.
 */
public final class TimedCues {
    public final List content;
    public final long startTimeUs;
    public final long durationUs;

    public TimedCues(List content, long startTimeUs, long durationUs) {
        this.content = content;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
