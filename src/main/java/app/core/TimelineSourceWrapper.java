/*
 * Wraps one child media source and exposes a placeholder timeline until the child reports a real
 * one. A period requested before then is held as pendingPeriod; when onChildSourceInfoChanged
 * arrives, the wrapper replaces the placeholder, resolves the pending period's uid and start
 * position against the new timeline, and publishes it through refreshSourceInfo. The child is
 * prepared in prepareInternal, or, for single-window sources, on the first createPeriod.
 * prepareRequested and timelineReady track these stages, and resetState clears both.
 */
package app.core;

import android.util.Pair;

public final class TimelineSourceWrapper extends ForwardingSource {
    /**
     * Period created before the timeline was ready; cleared when that period is released.
     */
    public PendingPeriod pendingPeriod;
    public final TimelinePeriod periodHolder;
    /**
     * Set once preparation of the child has been started, so createPeriod starts it at most once
     * per cycle.
     */
    public boolean prepareRequested;
    /**
     * True after the first child timeline arrives; from then on new periods are resolved directly
     * instead of being held.
     */
    public boolean timelineReady;
    /**
     * True only when the constructor allows it and the child reports a single window; such sources
     * delay preparation until a period is requested.
     */
    public final boolean singleWindow;
    public final MediaSource mediaSource;
    public final TimelineWindow window;
    public TimelineSnapshot timeline;
    /**
     * Whether timeline came from a real child timeline; once true, later snapshots keep the
     * existing window and period uids.
     */
    public boolean hasTimeline;

    public TimelineSourceWrapper(MediaSource mediaSource, boolean allowSingleWindow) {
        this.mediaSource = mediaSource;
        this.singleWindow = allowSingleWindow && mediaSource.isSingleWindow();
        this.window = new TimelineWindow();
        this.periodHolder = new TimelinePeriod();
        // A child that already has a timeline is used with null uids; otherwise a ProfileTimeline
        // with placeholder uids stands in.
        Timeline timeline = mediaSource.getTimeline();
        if (timeline != null) {
            this.timeline = new TimelineSnapshot(timeline, null, null);
            this.hasTimeline = true;
        } else {
            this.timeline = new TimelineSnapshot(new ProfileTimeline(mediaSource.getProfile()), TimelineWindow.PLACEHOLDER_UID, TimelineSnapshot.PLACEHOLDER_UID);
        }
    }

    /**
     * Requires pendingPeriod to be non-null. Returns false when its uid is not in the current
     * timeline; otherwise clamps positionUs to the period's duration and stores it. Example:
     * duration 10000 and position 12000 store 9999; when the duration equals the sentinel compared
     * here the position is stored unchanged.
     */
    public final boolean updatePeriodPosition(long positionUs) {
        TimelineSourceWrapper timelineSourceWrapper = this;
        PendingPeriod pendingPeriod = timelineSourceWrapper.pendingPeriod;
        int indexOfPeriod = timelineSourceWrapper.timeline.indexOfPeriod(pendingPeriod.update.periodUid);
        if (indexOfPeriod == -1) {
            return false;
        }
        timelineSourceWrapper.timeline.getPeriod(indexOfPeriod, timelineSourceWrapper.periodHolder, false);
        long durationUs = timelineSourceWrapper.periodHolder.durationUs;
        if (durationUs != -9223372036854775807L && positionUs >= durationUs) {
            // Clamping to durationUs - 1 keeps the position inside the period; the max with 0
            // covers a zero duration, where 0 - 1 would be -1.
            positionUs = Math.max(0L, durationUs - 1);
        }
        pendingPeriod.position = positionUs;
        return true;
    }

    @Override
    public final Timeline getTimeline() {
        return this.mediaSource.getTimeline();
    }

    @Override
    public final Profile getProfile() {
        return this.mediaSource.getProfile();
    }

    @Override
    public final boolean isSingleWindow() {
        return this.mediaSource.isSingleWindow();
    }

    @Override
    public final void prepareInternal(SourceContext sourceContext) {
        this.sourceContext = sourceContext;
        this.handler = Constants.createHandler(null);
        if (this.singleWindow) {
            return;
        }
        this.prepareRequested = true;
        prepareSource();
    }

    @Override
    public final void releasePeriod(PeriodRequest request) {
        PendingPeriod pp = (PendingPeriod) request;
        if (pp.mediaPeriod != null) {
            pp.mediaSource.releasePeriod(pp.mediaPeriod);
        }
        if (request == this.pendingPeriod) {
            this.pendingPeriod = null;
        }
    }

    @Override
    public final void resetState() {
        this.timelineReady = false;
        this.prepareRequested = false;
        super.resetState();
    }

    @Override
    public final void setProfile(Profile profile) {
        if (this.hasTimeline) {
            TimelineSnapshot prev = this.timeline;
            Timeline base = prev.timeline;
            if (!(base instanceof OffsetTimeline.TimelineRef)) {
                base = new OffsetTimeline.TimelineRef(base, profile);
            } else {
                base = new OffsetTimeline.TimelineRef(((OffsetTimeline.TimelineRef) base).timeline, profile);
            }
            this.timeline = new TimelineSnapshot(base, prev.windowUid, prev.periodUid);
        } else {
            this.timeline = new TimelineSnapshot(new ProfileTimeline(profile), TimelineWindow.PLACEHOLDER_UID, TimelineSnapshot.PLACEHOLDER_UID);
        }
        this.mediaSource.setProfile(profile);
    }

    @Override
    public final PeriodUpdate mapPeriodUpdate(Integer num, PeriodUpdate periodUpdate) {
        Object obj = this.timeline.periodUid;
        Object obj2 = periodUpdate.periodUid;
        return periodUpdate.withPeriodUid(obj != null && obj.equals(obj2) ? TimelineSnapshot.PLACEHOLDER_UID : obj2);
    }

    @Override
    public final long mapTime(Integer num, long mediaTimeMs) {
        return mediaTimeMs;
    }

    @Override
    public final int mapIndex(Integer num, int i) {
        return i;
    }

    @Override
    public final void onChildSourceInfoChanged(Integer num, MediaSource mediaSource, Timeline timeline) {
        TimelineSnapshot newTimeline;
        PeriodUpdate update;
        if (this.timelineReady) {
            TimelineSnapshot prev = this.timeline;
            this.timeline = new TimelineSnapshot(timeline, prev.windowUid, prev.periodUid);
            PendingPeriod pendingPeriod2 = this.pendingPeriod;
            if (pendingPeriod2 != null) {
                updatePeriodPosition(pendingPeriod2.position);
            }
            update = null;
        } else if (timeline.isEmpty()) {
            if (this.hasTimeline) {
                TimelineSnapshot prev = this.timeline;
                newTimeline = new TimelineSnapshot(timeline, prev.windowUid, prev.periodUid);
            } else {
                newTimeline = new TimelineSnapshot(timeline, TimelineWindow.PLACEHOLDER_UID, TimelineSnapshot.PLACEHOLDER_UID);
            }
            this.timeline = newTimeline;
            update = null;
        } else {
            // First non-empty timeline: the position asked for below starts as window 0's
            // durationUs, and the window's uid is saved before window is reused further down.
            TimelineWindow window = this.window;
            timeline.getWindow(0, window);
            long durationUs = window.durationUs;
            Object uid = window.uid;
            PendingPeriod pendingPeriod3 = this.pendingPeriod;
            // With a pending period, its position in the placeholder window plus its offset
            // replaces that value, unless it equals the placeholder window's duration, in which
            // case the new window's value is kept.
            if (pendingPeriod3 != null) {
                Timeline timeline2 = this.timeline;
                Object obj = pendingPeriod3.update.periodUid;
                TimelinePeriod period = this.periodHolder;
                timeline2.getPeriodByUid(obj, period);
                long positionInWindowUs = period.positionInWindowUs + pendingPeriod3.offset;
                this.timeline.getWindow(0, window, 0L);
                if (positionInWindowUs == window.durationUs) {
                    positionInWindowUs = durationUs;
                    durationUs = positionInWindowUs;
                } else {
                    durationUs = positionInWindowUs;
                }
            }
            TimelinePeriod period = this.periodHolder;
            // Converts the window position into a period uid and a position within that period.
            Pair<Object, Long> periodPosition = timeline.getPeriodPosition(window, period, 0, durationUs);
            Object periodUid = periodPosition.first;
            long longValue = ((Long) periodPosition.second).longValue();
            // Uids from an earlier real timeline are kept; otherwise the real window and period
            // uids are recorded, which later lets createPeriod and mapPeriodUpdate swap
            // placeholder and real uids.
            if (this.hasTimeline) {
                TimelineSnapshot prev = this.timeline;
                newTimeline = new TimelineSnapshot(timeline, prev.windowUid, prev.periodUid);
            } else {
                newTimeline = new TimelineSnapshot(timeline, uid, periodUid);
            }
            this.timeline = newTimeline;
            PendingPeriod pendingPeriod4 = this.pendingPeriod;
            // When the pending period's uid is found, its position is clamped and its placeholder
            // uid is switched to the real one; that update is applied only after
            // refreshSourceInfo.
            if (pendingPeriod4 == null || !updatePeriodPosition(longValue)) {
                update = null;
            } else {
                PeriodUpdate previousUpdate = pendingPeriod4.update;
                Object currentPeriodUid = this.timeline.periodUid;
                Object originalPeriodUid = previousUpdate.periodUid;
                update = previousUpdate.withPeriodUid(currentPeriodUid != null && originalPeriodUid.equals(TimelineSnapshot.PLACEHOLDER_UID) ? this.timeline.periodUid : originalPeriodUid);
            }
        }
        // Both flags are set before publishing, so from here new periods take the timelineReady
        // path.
        this.hasTimeline = true;
        this.timelineReady = true;
        refreshSourceInfo(this.timeline);
        if (update != null) {
            PendingPeriod pendingPeriod = this.pendingPeriod;
            pendingPeriod.setUpdate(update);
        }
    }

    @Override
    public final PendingPeriod createPeriod(PeriodUpdate update, MediaPeriodId mediaPeriodId, long startPositionUs) {
        PendingPeriod pendingPeriod = new PendingPeriod(update, mediaPeriodId, startPositionUs);
        // The new period must not already have a media source before this wrapper assigns its
        // child.
        LifecycleScopes.checkState(pendingPeriod.mediaSource == null);
        pendingPeriod.mediaSource = this.mediaSource;
        if (this.timelineReady) {
            Object obj = this.timeline.periodUid;
            Object obj2 = update.periodUid;
            pendingPeriod.setUpdate(update.withPeriodUid(obj != null && obj2.equals(TimelineSnapshot.PLACEHOLDER_UID) ? this.timeline.periodUid : obj2));
            return pendingPeriod;
        } else {
            // Only one pending period is kept; a second request before the timeline arrives
            // replaces the first.
            this.pendingPeriod = pendingPeriod;
            if (!this.prepareRequested) {
                this.prepareRequested = true;
                prepareSource();
            }
            return pendingPeriod;
        }
    }

    public final void prepareSource() {
        // Prepares the child under a null id, matching the null id that the mapping methods
        // receive.
        prepareChildSource(null, this.mediaSource);
    }
}
