package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity created last, without keeping it alive.
 */
public final class ActivityRegistry {
    public static volatile WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityRegistry() {
    }

    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
