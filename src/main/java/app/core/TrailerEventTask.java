package app.core;

import tv.dorrorio.app.ui.player.TrailerActivity;

/**
 * A YouTube player event handed from the page's script to the main thread: a state change
 * (-1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued) or an error code.
 */
public final class TrailerEventTask implements Runnable {
    public final TrailerActivity activity;
    public final int value;
    public final boolean error;

    /** A state change. */
    public TrailerEventTask(int state, TrailerActivity activity) {
        this.activity = activity;
        this.value = state;
        this.error = false;
    }

    /** A player error (2 bad id, 5 HTML5 error, 100 not found, 101/150 embedding not allowed). */
    public TrailerEventTask(TrailerActivity activity, int code) {
        this.activity = activity;
        this.value = code;
        this.error = true;
    }

    @Override
    public final void run() {
        if (error) {
            activity.onKeyFailed("error " + value);
            return;
        }
        if (value == 1) {
            // Playing: the key works, so the load timeout is dropped and the spinner hidden.
            activity.ready = true;
            activity.handler.removeCallbacks(activity.loadTimeout);
            if (activity.spinner != null) {
                activity.spinner.setVisibility(8);
            }
            activity.showHint();
        } else if (value == 0) {
            // Ended: the trailer screen closes.
            activity.finish();
        }
    }
}
