package app.core;

import android.content.DialogInterface;

import java.util.List;

import kotlin.Lazy;

/**
 * The action picked for one remote button: "Nothing (remove)" drops the mapping, any other action
 * is saved for the button; the mappings list then opens again.
 */
public final class ButtonChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final RemoteButtonKey mode;
    public final int keyCode;
    public final List choices;

    public ButtonChoiceListener(SettingsFragment fragment, RemoteButtonKey mode, int keyCode, List choices) {
        this.fragment = fragment;
        this.mode = mode;
        this.keyCode = keyCode;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RemoteButtonStore store = (RemoteButtonStore) ((Lazy) fragment.buttonMapStore).getValue();
        ButtonAction action = (ButtonAction) choices.get(which);
        if (action == ButtonAction.NONE) {
            store.remove(mode, keyCode);
        } else {
            store.setAction(mode, keyCode, action);
        }
        dialog.dismiss();
        fragment.showButtonMappings(mode);
    }
}
