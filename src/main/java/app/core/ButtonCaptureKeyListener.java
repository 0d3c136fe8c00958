package app.core;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * "Add a button": takes the next key released while the dialog is up. Reserved keys (arrows, OK,
 * Back, Home, volume, power, digits) are refused in the dialog's text; Back still closes it. Any
 * other key closes the dialog and opens the action list for that key.
 */
public final class ButtonCaptureKeyListener implements DialogInterface.OnKeyListener {
    public final TextView message;
    public final SettingsFragment fragment;
    public final RemoteButtonKey mode;

    public ButtonCaptureKeyListener(TextView message, SettingsFragment fragment, RemoteButtonKey mode) {
        this.message = message;
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (RemoteButtonStore.isReserved(keyCode)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                message.setText(KeyNames.label(keyCode) + " can't be changed — press another button…\n\n(Arrows, OK, Back, Home, volume, power and number keys can't be changed.)");
            }
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            fragment.showButtonPicker(mode, keyCode);
        }
        return true;
    }
}
