package app.core;

import android.app.Activity;

import kotlin.Unit;

/**
 * A size picked in Appearance: kind 1 the interface size ("uiZoom"), 2 the text size ("textPct"),
 * in percent. The activity is recreated so every view is built at the new size.
 */
public final class PercentPickerCallback implements ResultCallback2 {
    public final SettingsFragment fragment;
    public final int kind;

    public PercentPickerCallback(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        int percent = ((Number) value).intValue();
        fragment.getDisplayPrefs().prefs.edit().putInt(kind == 1 ? "uiZoom" : "textPct", percent).apply();
        Activity activity = fragment.getActivity();
        fragment.dismiss();
        if (activity != null) {
            activity.recreate();
        }
        return Unit.INSTANCE;
    }
}
