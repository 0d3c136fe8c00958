package app.core;

import android.widget.EditText;

/**
 * Posted after a source was saved (kind 1): the form is emptied for the next source and the view
 * model goes back to idle; the status line keeps its message.
 */
public final class FinishRunnable implements Runnable {
    public final SourceSetupFragment fragment;
    public final int kind;

    public FinishRunnable(SourceSetupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SourceSetupFragment f = this.fragment;
        if (!f.isAdded()) {
            return;
        }
        EditText[] fields = {f.nameField, f.serverUrlField, f.usernameField, f.passwordField, f.m3uUrlField, f.epgUrlField,
                f.userAgentField, f.refererField, f.magPortalField, f.magMacField, f.magDeviceIdField, f.magDeviceId2Field, f.magSerialField};
        for (EditText field : fields) {
            if (field != null) {
                field.setText("");
            }
        }
        f.getSetupViewModel().resetState();
    }
}
