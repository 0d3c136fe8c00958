/*
 * Ties a PlaybackController to a lifecycle. As an observer it activates the controller on start
 * and deactivates it on stop. On destroy it releases the controller and unregisters itself. close
 * only unregisters, without releasing the controller.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

public final class LifecycleBinding implements TaskCallback, AutoCloseable {

    public final PlaybackController controller;

    public final LifecycleOwner lifecycle;

    public LifecycleBinding(PlaybackController playbackController, PlaybackSettings playbackSettings, LifecycleOwner lifecycleOwner) {
        this.controller = playbackController;
        this.lifecycle = lifecycleOwner;
    }

    @Override
    public final void onResult(LifecycleSource source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.controller.setActive(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.controller.setActive(false);
        }
        // This check is separate from the start/stop chain, and the release happens before
        // removeObserver so that the controller is freed even though no further events will
        // arrive.
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.controller.release();
            this.lifecycle.removeObserver(this);
        }
    }

    @Override
    public final void close() {
        this.lifecycle.removeObserver(this);
    }
}
