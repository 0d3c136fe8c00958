/*
 * Wraps a media3 Timeline and forwards each call unchanged. Index ranges, C.INDEX_UNSET results
 * and the reuse of the Window or Period objects passed in all follow media3's rules.
 */
package app.core;

import androidx.media3.common.Timeline;

/**
 * A media3 Timeline under the names the session code uses.
 */
public final class MediaTimeline {
    public final Timeline timeline;

    public MediaTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Returns C.INDEX_UNSET when the uid names no period in this timeline.
     */
    public final int indexOfPeriod(Object uid) {
        return this.timeline.getIndexOfPeriod(uid);
    }

    public final int windowCount() {
        return this.timeline.getWindowCount();
    }

    public final Timeline.Window getWindow(int windowIndex, Timeline.Window window) {
        return this.timeline.getWindow(windowIndex, window);
    }

    public final Object uidOfPeriod(int periodIndex) {
        return this.timeline.getUidOfPeriod(periodIndex);
    }

    /**
     * Fills and returns the given Period; when setIds is true, its id and uid are also set.
     */
    public final Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
        return this.timeline.getPeriod(periodIndex, period, setIds);
    }
}
