/*
 * Polls the player to detect a position that stays frozen while the player is in the ready state.
 * Each ready poll compares period uid, ad group index, ad index and position against the last
 * snapshot. A change stores a new snapshot and timestamp, calls sendMessage(2) on the host handler
 * wrapper and posts message 2 again after intervalMs. An unchanged snapshot at least intervalMs
 * old sends a stall message through the listener. Leaving the ready state clears tracking, calling
 * sendMessage(2) first if tracking was on.
 */
package app.core;

import android.os.SystemClock;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import java.util.Objects;

/** Posts a message when the playback position has not changed for the given interval. */
public final class StallDetector {
    public final StallHost host;
    public final int intervalMs;

    /**
     * False until the first ready poll. While false, the next ready poll always takes the snapshot
     * branch.
     */
    public boolean isTracking;
    public long lastChangeTimeMs;
    public Object lastPosition;
    public long lastPositionMs;
    public int lastWindowIndex;
    public int lastPeriodIndex;

    public StallDetector(StallHost host, int intervalMs) {
        this.host = host;
        this.intervalMs = intervalMs;
    }

    public void poll() {
        if (((Player) host.player).getPlaybackState() != Player.STATE_READY) {
            if (isTracking) {
                SafeHandler h = (SafeHandler) host.handler;
                h.sendMessage(2);
            }
            isTracking = false;
            return;
        }

        Player player = (Player) host.player;
        Timeline timeline = player.getCurrentTimeline();
        Object periodUid = timeline.isEmpty()
                ? null
                : timeline.getUidOfPeriod(player.getCurrentPeriodIndex());
        // windowIndex holds the ad group index and periodIndex the ad index within it. The Player
        // API reports -1 for the group outside ads.
        int windowIndex = player.getCurrentAdGroupIndex();
        int periodIndex = player.getCurrentAdIndexInAdGroup();
        long positionMs = player.getCurrentPosition();
        // Outside ads the period's duration, converted by Constants.toMillis, is subtracted from
        // the position. For example, a conversion of 10000 with position 12000 leaves 2000 to
        // compare.
        if (periodUid != null && windowIndex == -1) {
            // The host's Period is passed as the holder for getPeriodByUid to fill, so no new
            // Period is allocated on each poll.
            Timeline.Period period = timeline.getPeriodByUid(periodUid, (Timeline.Period) host.period);
            long periodDurationMs = Constants.toMillis(period.durationUs);
            positionMs -= periodDurationMs;
        }

        long now = SystemClock.elapsedRealtime();
        if (isTracking
                && Objects.equals(periodUid, lastPosition)
                && windowIndex == lastWindowIndex
                && periodIndex == lastPeriodIndex
                && positionMs == lastPositionMs) {
            // Example with intervalMs 3000: a snapshot taken at 1000 ms and still unchanged at
            // 4000 ms triggers a message. lastChangeTimeMs is not updated here, so every later
            // unchanged poll sends again.
            if (now - lastChangeTimeMs >= intervalMs) {
                MessageData stats = new MessageData(2, intervalMs);
                StallListener listener = (StallListener) host.listener;
                PlayerMessage msg = new PlayerMessage(2, stats, 1003);
                listener.messenger.sendMessage(msg);
            }
        } else {
            isTracking = true;
            lastChangeTimeMs = now;
            lastPosition = periodUid;
            lastWindowIndex = windowIndex;
            lastPeriodIndex = periodIndex;
            lastPositionMs = positionMs;
            SafeHandler m = (SafeHandler) host.handler;
            m.sendMessage(2);
            m.handler.sendEmptyMessageDelayed(2, intervalMs);
        }
    }
}
