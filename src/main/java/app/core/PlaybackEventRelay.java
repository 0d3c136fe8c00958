/*
 * Turns player, media-load and DRM callbacks into queued listener events, each stamped with an
 * EventSnapshot that records when and where in the timeline the event happened. Each callback
 * chooses a period to describe: the playing one, the reading one, or one given by a window index
 * and a period id. It builds a snapshot through eventTimeFor, eventTimeForWindow or eventTimeFrom,
 * then passes it with a numeric event id to sendEvent. sendEvent keeps the latest snapshot for
 * each id and queues the event on the listener registry. setPlayer must run before any snapshot is
 * built, because the snapshot paths dereference player.
 */
package app.core;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;

public final class PlaybackEventRelay implements PlayerListener, MediaLoadListener, DrmSessionListener {
    /**
     * Source of the handler made in setPlayer. Snapshot timestamps come from
     * SystemClock.elapsedRealtime, not from this field.
     */
    public final PlaybackClock clock;
    /**
     * Null until setPlayer runs. While it is null, every snapshot path throws
     * NullPointerException.
     */
    public ClientHolder player;
    /**
     * Created by the clock for the looper passed to setPlayer.
     */
    public ClockHandler handler;
    /**
     * Starts bound to the constructing thread. setPlayer replaces it with a registry on the
     * player's looper that carries over the old listeners and the released flag.
     */
    public ListenerRegistry listenerSet;
    /**
     * Cleared in onPositionDiscontinuityInfo when the reason is 1.
     */
    public boolean isSeeking;
    /**
     * Holds the period list, a map from period to timeline, and the current, reading and last
     * periods from which snapshots are chosen.
     */
    public final PeriodTracker mediaPeriodTracker;
    /**
     * Latest snapshot for each event id. A later event with the same id overwrites it.
     */
    public final SparseArray eventTimes;
    /**
     * Scratch objects passed into timeline lookups to be filled in, shared across calls.
     */
    public final TimelinePeriod mediaPeriodQueue;
    public final TimelineWindow window;

    @Override
    public final void onTracksChanged(TracksState tracks, int reason) {
        // Player-state callbacks use ids below 1000 and currentEventTime or activeEventTime.
        // Media-source and DRM callbacks use ids from 1000 up and eventTimeForWindow.
        EventSnapshot orCreateEventTimes = currentEventTime();
        sendEvent(orCreateEventTimes, 1, new ErrorReporter(orCreateEventTimes, tracks, reason));
    }

    @Override
    public final void onPlayerErrorChanged(PlayerInfo error) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 14, new EventInvoker(currentEventTime, error, 26));
    }

    /**
     * Cue changes produce no event.
     */
    @Override
    public final void onCues(CaptionGroup cueGroup) {
    }

    @Override
    public final void onDrmSessionError(int i, PeriodId mediaPeriodId, Exception exc) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1024, new EventInvoker(eventTime, exc, 21));
    }

    @Override
    public final void onDownstreamFormatChanged(int i, PeriodId mediaPeriodId, int downstreamFormat) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1022, new EventInvoker(eventTime, downstreamFormat, 20, (char) 0));
    }

    @Override
    public final void onLoadError(int i, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData, IOException error, boolean wasCanceled) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1003, new CompositeEvent(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled));
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 9, new EventInvoker(currentEventTime, isLoading));
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, int muted) {
        EventSnapshot activeEventTime = activeEventTime();
        sendEvent(activeEventTime, 24, new EventInvoker(activeEventTime, volume, muted));
    }

    @Override
    public final void onMediaMetadataChanged(MetadataInfo mediaMetadata) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 28, new ErrorReporter(currentEventTime, mediaMetadata, 25));
    }

    @Override
    public final void onLoadStarted(int i, PeriodId mediaPeriodId, LoadData mediaLoadData) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1004, new TaskDispatcher(2, eventTime, mediaLoadData));
    }

    @Override
    public final void onLoadCompleted(int i, PeriodId mediaPeriodId, LoadData mediaLoadData) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1005, new EventInvoker(eventTime, mediaLoadData, 29));
    }

    @Override
    public final void onShuffleModeChanged(boolean shuffleModeEnabled) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 7, new ErrorReporter(currentEventTime, shuffleModeEnabled));
    }

    public final EventSnapshot currentEventTime() {
        return eventTimeFor((PeriodId) mediaPeriodTracker.currentPeriod);
    }

    /**
     * When the tracker maps the period to a timeline, that timeline is used and the window index
     * comes from looking up the period's uid in it. A null id or an unmapped period falls back to
     * the player's current window and timeline.
     */
    public final EventSnapshot eventTimeFor(PeriodId mediaPeriodId) {
        MediaTimeline periodTimeline;
        if (player == null) {
            // No player attached: throw null raises NullPointerException.
            throw null;
        }
        if (mediaPeriodId == null) {
            periodTimeline = null;
        } else {
            periodTimeline = (MediaTimeline) ((ArrayFrozenMap) mediaPeriodTracker.periodMap).get(mediaPeriodId);
        }
        if (mediaPeriodId != null && periodTimeline != null) {
            return eventTimeFrom(periodTimeline, periodTimeline.getPeriodByUid(mediaPeriodId.periodUid, mediaPeriodQueue).windowIndex, mediaPeriodId);
        }
        int windowIndex = player.getCurrentWindowIndex();
        MediaTimeline currentTimeline = player.getCurrentTimeline();
        // If the current window index is past the end of the timeline, the empty timeline is used
        // instead, so eventTimeFrom attaches no period and reads no window default position.
        if (windowIndex >= currentTimeline.getWindowCount()) {
            currentTimeline = MediaTimeline.EMPTY;
        }
        return eventTimeFrom(currentTimeline, windowIndex, null);
    }

    /**
     * The snapshot pairs the event's own timeline, window, period and position with the player's
     * present timeline, window, current period, content position and total buffered time, all
     * under one elapsedRealtime reading taken first.
     */
    public final EventSnapshot eventTimeFrom(MediaTimeline timeline, int i, PeriodId periodId) {
        PeriodId mediaPeriodId;
        // An empty timeline cannot hold a period, so any given period id is dropped.
        if (timeline.isEmpty()) {
            mediaPeriodId = null;
        } else {
            mediaPeriodId = periodId;
        }
        clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean isCurrent = false;
        // The event counts as current only if its timeline equals the player's timeline and its
        // window is the one now playing.
        if (timeline.equals(player.getCurrentTimeline()) && i == player.getCurrentWindowIndex()) {
            isCurrent = true;
        }
        long eventPositionMs = 0;
        // An ad period gets the player's position only while it is the ad now playing, else 0. The
        // current content window uses the player's live position. Any other window uses its
        // default start, converted from microseconds to milliseconds.
        if (mediaPeriodId != null && mediaPeriodId.isAd()) {
            if (isCurrent && player.getCurrentAdGroupIndex() == mediaPeriodId.adGroupIndex && player.getCurrentAdIndexInAdGroup() == mediaPeriodId.adIndexInAdGroup) {
                eventPositionMs = player.getCurrentPosition();
            }
        } else if (isCurrent) {
            ClientHolder currentPlayer = this.player;
            // verifyApplicationThread is called before each read of playbackInfo in this method.
            currentPlayer.verifyApplicationThread();
            eventPositionMs = currentPlayer.contentPositionOf(currentPlayer.playbackInfo);
        } else if (!timeline.isEmpty()) {
            eventPositionMs = Constants.toMillis(timeline.getWindow(i, this.window, 0L).defaultPositionUs);
        }
        // This second half always describes the player as it is now, whatever period the event
        // concerns.
        PeriodId mediaPeriodId2 = (PeriodId) this.mediaPeriodTracker.currentPeriod;
        MediaTimeline currentTimeline = player.getCurrentTimeline();
        int currentWindowIndex = player.getCurrentWindowIndex();
        long contentPosition = player.getContentPosition();
        ClientHolder currentPlayer = this.player;
        currentPlayer.verifyApplicationThread();
        long totalBufferedMs = Constants.toMillis(currentPlayer.playbackInfo.totalBufferedDurationUs);
        return new EventSnapshot(elapsedRealtime, timeline, i, mediaPeriodId, eventPositionMs, currentTimeline, currentWindowIndex, mediaPeriodId2, contentPosition, totalBufferedMs);
    }

    /**
     * Used by media-source callbacks, which name a window and maybe a period. A period known to
     * the tracker gets the full lookup through eventTimeFor. An unknown period is paired with the
     * empty timeline, so eventTimeFrom drops its id. With no period, the player's timeline is
     * used; for example, window 3 on a two-window timeline falls back to the empty timeline.
     */
    public final EventSnapshot eventTimeForWindow(int windowIndex, PeriodId mediaPeriodId) {
        if (player == null) {
            // No player attached: NullPointerException.
            throw null;
        }
        if (mediaPeriodId != null) {
            if ((MediaTimeline) ((ArrayFrozenMap) mediaPeriodTracker.periodMap).get(mediaPeriodId) != null) {
                return eventTimeFor(mediaPeriodId);
            }
            return eventTimeFrom(MediaTimeline.EMPTY, windowIndex, mediaPeriodId);
        }
        MediaTimeline timeline;
        timeline = player.getCurrentTimeline();
        if (windowIndex >= timeline.getWindowCount()) {
            timeline = MediaTimeline.EMPTY;
        }
        return eventTimeFrom(timeline, windowIndex, null);
    }

    /**
     * Like currentEventTime but stamped with the reading period. The device-volume,
     * playback-parameter, skip-silence and repeat-mode callbacks use it.
     */
    public final EventSnapshot activeEventTime() {
        return eventTimeFor((PeriodId) mediaPeriodTracker.readingPeriod);
    }

    /**
     * The snapshot is stored before the event is queued, so eventTimes already holds it when
     * queueEvent is called.
     */
    public final void sendEvent(EventSnapshot eventTime, int i, ListenerEvent event) {
        eventTimes.put(i, eventTime);
        listenerSet.queueEvent(i, event);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackSettings playbackParameters) {
        EventSnapshot activeEventTime = activeEventTime();
        sendEvent(activeEventTime, 25, new ParametersEvent(activeEventTime, playbackParameters));
    }

    @Override
    public final void onPlayerError(PlayerError error) {
        PeriodId mediaPeriodId;
        EventSnapshot eventTime;
        // A PlayerError that carries a period id is stamped against that period. Any other error,
        // including null (instanceof is false for null), uses the current period.
        if (error instanceof PlayerError && (mediaPeriodId = ((PlayerError) error).mediaPeriodId) != null) {
            eventTime = eventTimeFor(mediaPeriodId);
        } else {
            eventTime = currentEventTime();
        }
        sendEvent(eventTime, 10, new CompositeEvent(eventTime, error, 8));
    }

    @Override
    public final void onAudioSessionIdChanged(int sessionId) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 6, new ErrorReporter(currentEventTime, sessionId));
    }

    @Override
    public final void onUpstreamDiscarded(int i, PeriodId mediaPeriodId, DiscardInfo mediaLoadData) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1023, new EventNotifier(eventTime, mediaLoadData, 3));
    }

    @Override
    public final void onTrackSelectionParametersChanged(SelectionParameters parameters) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 13, new EventNotifier(currentEventTime, parameters, 10));
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        ClientHolder clientHolder = player;
        if (clientHolder != null) {
            PeriodTracker mediaPeriodTracker = this.mediaPeriodTracker;
            // The current period is recomputed from the player before the snapshot is built, so
            // the snapshot uses the updated period. The tracker's timeline is then refreshed from
            // the player.
            mediaPeriodTracker.currentPeriod = PeriodTracker.findCurrentPeriod(clientHolder, (FrozenList) mediaPeriodTracker.periods, (PeriodId) mediaPeriodTracker.lastPeriod, (TimelinePeriod) mediaPeriodTracker.queue);
            mediaPeriodTracker.updateTimeline(clientHolder.getCurrentTimeline());
            EventSnapshot orCreateEventTimes = currentEventTime();
            sendEvent(orCreateEventTimes, 0, new EventNotifier(orCreateEventTimes, reason));
            return;
        }
        // No player attached: NullPointerException.
        throw null;
    }

    @Override
    public final void onPlayerErrorChanged(PlayerError error) {
        PeriodId mediaPeriodId;
        EventSnapshot eventTime;
        // Same period choice as onPlayerError, and the same event id 10, but wrapped in an
        // ErrorReporter.
        if (error instanceof PlayerError && (mediaPeriodId = ((PlayerError) error).mediaPeriodId) != null) {
            eventTime = eventTimeFor(mediaPeriodId);
        } else {
            eventTime = currentEventTime();
        }
        sendEvent(eventTime, 10, new ErrorReporter(eventTime, error, 29));
    }

    @Override
    public final void onDrmSessionReleased(int i, PeriodId mediaPeriodId) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1025, new EventNotifier(eventTime, 5, (byte) 0));
    }

    @Override
    public final void onVolumeChanged(int volume) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 8, new EventInvoker(currentEventTime, volume, 7, (char) 0));
    }

    @Override
    public final void onAudioAttributesChanged(ArrayFrozenList audioAttributes) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 27, new EventInvoker(currentEventTime, audioAttributes, 3));
    }

    @Override
    public final void onDeviceInfoChanged(DeviceDetails deviceInfo) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 19, new EventNotifier(currentEventTime, deviceInfo, 4));
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateInfo state) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 12, new EventInvoker(currentEventTime, state, 0));
    }

    @Override
    public final void onTimelineChanged(TrackSummary summary) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 2, new EventInvoker(currentEventTime, summary, 8));
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 3, new EventNotifier(currentEventTime, isPlaying, 8));
    }

    /**
     * Produces no event of its own.
     */
    @Override
    public final void onEvents() {
    }

    @Override
    public final void onDrmSessionAcquired(int i, PeriodId mediaPeriodId) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1027, new EventNotifier(eventTime, 0, (byte) 0));
    }

    @Override
    public final void onSkipSilenceChanged(boolean skipSilenceEnabled) {
        EventSnapshot activeEventTime = activeEventTime();
        sendEvent(activeEventTime, 23, new EventNotifier(activeEventTime, skipSilenceEnabled, 2));
    }

    @Override
    public final void onVideoSizeChanged(VideoSizeInfo videoSize) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 27, new EventInvoker(currentEventTime, videoSize, 15));
    }

    @Override
    public final void onMediaLoadStarted(int i, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1001, new EventInvoker(eventTime, (Object) loadEventInfo, (Object) mediaLoadData, 22));
    }

    @Override
    public final void onMediaLoadCompleted(int i, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData, int dataType) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1000, new EventInvoker(eventTime, loadEventInfo, mediaLoadData, dataType));
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, -1, new ErrorReporter(currentEventTime, playWhenReady, reason));
    }

    @Override
    public final void onPlaybackSuppressionChanged(int reason, boolean suppressed) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 5, new EventInvoker(currentEventTime, suppressed, reason));
    }

    @Override
    public final void onMediaLoadCanceled(int i, PeriodId mediaPeriodId, LoadInfo loadEventInfo, LoadData mediaLoadData) {
        EventSnapshot eventTime = eventTimeForWindow(i, mediaPeriodId);
        sendEvent(eventTime, 1002, new EventInvoker(eventTime, (Object) loadEventInfo, (Object) mediaLoadData, 18));
    }

    @Override
    public final void onPositionDiscontinuityInfo(int i, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
        if (i == 1) {
            isSeeking = false;
        }
        ClientHolder clientHolder = player;
        if (clientHolder != null) {
            PeriodTracker mediaPeriodTracker = this.mediaPeriodTracker;
            // Unlike onPositionDiscontinuity, only the current period is recomputed here; the
            // tracker's timeline is left as it is.
            mediaPeriodTracker.currentPeriod = PeriodTracker.findCurrentPeriod(clientHolder, (FrozenList) mediaPeriodTracker.periods, (PeriodId) mediaPeriodTracker.lastPeriod, (TimelinePeriod) mediaPeriodTracker.queue);
            EventSnapshot currentEventTime = currentEventTime();
            sendEvent(currentEventTime, 11, new DiscontinuityEvent(currentEventTime, i, oldPosition, newPosition));
            return;
        }
        // No player attached: NullPointerException.
        throw null;
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        EventSnapshot activeEventTime = activeEventTime();
        sendEvent(activeEventTime, 21, new EventInvoker(activeEventTime, repeatMode, 25, (char) 0));
    }

    @Override
    public final void onPlaybackStateUpdate(int state) {
        EventSnapshot currentEventTime = currentEventTime();
        sendEvent(currentEventTime, 4, new EventInvoker(currentEventTime, state, 5, (char) 0));
    }

    public PlaybackEventRelay(PlaybackClock clock) {
        // getClass on a null clock throws, so a null clock is rejected before it is stored.
        clock.getClass();
        this.clock = clock;
        String str = Constants.DEFAULT_TAG;
        Looper looper = Looper.myLooper();
        // A thread with no looper gets the main looper's thread.
        this.listenerSet = new ListenerRegistry((looper == null ? Looper.getMainLooper() : looper).getThread());
        this.mediaPeriodQueue = new TimelinePeriod();
        this.window = new TimelineWindow();
        // The tracker starts with an empty period list and map, and uses mediaPeriodQueue as its
        // scratch period.
        PeriodTracker tracker = new PeriodTracker();
        tracker.queue = this.mediaPeriodQueue;
        FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
        tracker.periods = ArrayFrozenList.EMPTY;
        tracker.periodMap = ArrayFrozenMap.EMPTY;
        this.mediaPeriodTracker = tracker;
        this.eventTimes = new SparseArray();
    }

    public final void setPlayer(ClientHolder clientHolder, Looper looper) {
        // Passes when no player is set yet or when the tracker holds no periods; the result goes
        // to StateChecks.check.
        StateChecks.check((this.player == null || ((FrozenList) this.mediaPeriodTracker.periods).isEmpty()) ? true : false);
        // Rejects a null player before it is stored.
        clientHolder.getClass();
        this.player = clientHolder;
        this.handler = this.clock.createHandler(looper, null);
        ListenerRegistry previous = this.listenerSet;
        TaskDispatcher taskDispatcher = new TaskDispatcher(1, this, clientHolder);
        previous.getClass();
        PlaybackClock playbackClock = this.clock;
        StateChecks.check(playbackClock != null);
        // The new registry keeps the previous listeners and released flag but runs on the given
        // looper's thread, with the clock and a TaskDispatcher wrapping this relay and the player.
        this.listenerSet = new ListenerRegistry(previous.listeners, looper, looper.getThread(), playbackClock, taskDispatcher, previous.released);
    }
}
