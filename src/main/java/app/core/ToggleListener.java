package app.core;

import android.content.DialogInterface;

/** Keeps a multi-choice dialog's ticks in the array that its Save button reads. */
public final class ToggleListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;

    public ToggleListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
