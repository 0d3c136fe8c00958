/*
 * Reacts to lifecycle events of a host activity. On ON_CREATE it fetches the activity's
 * OnBackInvokedDispatcher and hands it to the back-callback registry, and it ignores every other
 * event.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import android.window.OnBackInvokedDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class BackPressRegistrar implements TaskCallback {
    public final HostActivity activity;
    public final BackCallbackRegistry callback;

    public BackPressRegistrar(BackCallbackRegistry registry, HostActivity hostActivity) {
        this.callback = registry;
        this.activity = hostActivity;
    }

    @Override
    public final void onResult(LifecycleSource source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            OnBackInvokedDispatcher onBackInvokedDispatcher = this.activity.getOnBackInvokedDispatcher();
            // Fails fast with a Kotlin null check if the platform returns no dispatcher, before
            // the registry receives it.
            Intrinsics.checkNotNullExpressionValue(onBackInvokedDispatcher, "getOnBackInvokedDispatcher(...)");
            this.callback.attachDispatcher(onBackInvokedDispatcher);
        }
    }
}
