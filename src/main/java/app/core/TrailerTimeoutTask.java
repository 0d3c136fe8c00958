package app.core;

import tv.dorrorio.app.ui.player.TrailerActivity;

/**
 * The trailer screen's two delayed tasks: 0 gives up on a key that has not started playing
 * within the load timeout (the next key is tried), 1 hides the key hint.
 */
public final class TrailerTimeoutTask implements Runnable {
    public final TrailerActivity activity;
    public final int kind;

    public TrailerTimeoutTask(TrailerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            // A key that reached the playing state has cleared this task already.
            if (!activity.ready) {
                activity.onKeyFailed("timeout");
            }
        } else if (activity.hint != null) {
            activity.hint.setVisibility(8);
        }
    }
}
