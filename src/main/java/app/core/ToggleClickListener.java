/*
 * Dialog click handler that saves a flipped boolean to the client's preferences and then runs the
 * callback; the dialog and the clicked index are ignored.
 */
package app.core;

import android.content.DialogInterface;

public final class ToggleClickListener implements DialogInterface.OnClickListener {

    public final RemoteApiClient setting;

    public final boolean enabled;

    public final Initializer callback;

    public ToggleClickListener(RemoteApiClient setting, boolean z, Initializer settingsAction) {
        this.setting = setting;
        this.enabled = z;
        this.callback = settingsAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The flip uses the value captured at construction, so every click on one listener writes
        // the same value.
        boolean toggled = !this.enabled;
        RemoteApiClient setting = this.setting;

        // stores the flipped state under "<key>_on"
        setting.config.getPreferences().edit().putBoolean(setting.prefix.concat("_on"), toggled).apply();

        // apply updates the in-memory preferences at once, so the callback already sees the new
        // value even before it reaches disk.
        this.callback.invoke();
    }
}
