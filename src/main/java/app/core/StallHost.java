package app.core;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

/**
 * What StallDetector watches and reports to: the player, the handler of its playback thread, a
 * reusable Timeline.Period and the listener that receives the stall error (1003).
 */
public final class StallHost {
    public final Player player;
    public final SafeHandler handler;
    public final Timeline.Period period = new Timeline.Period();
    public final StallListener listener;

    public StallHost(Player player, SafeHandler handler, StallListener listener) {
        this.player = player;
        this.handler = handler;
        this.listener = listener;
    }
}
