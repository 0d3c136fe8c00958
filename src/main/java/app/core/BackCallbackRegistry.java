package app.core;

import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedDispatcher;

/**
 * The activity's back callbacks; once attached to the platform dispatcher (SDK 33 and up), the
 * system back gesture reaches them.
 */
public class BackCallbackRegistry {
    public final OnBackPressedDispatcher dispatcher;

    public BackCallbackRegistry(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void attachDispatcher(OnBackInvokedDispatcher invoker) {
        this.dispatcher.setOnBackInvokedDispatcher(invoker);
    }
}
