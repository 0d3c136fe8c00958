package app.core;

import androidx.lifecycle.Lifecycle;

/**
 * Receives each lifecycle event of the source it observes.
 */
public interface TaskCallback {
    void onResult(LifecycleSource source, Lifecycle.Event event);
}
