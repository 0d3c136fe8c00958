package app.core;

import android.content.DialogInterface;

/**
 * Choice listener of the VOD tab's dialogs. Kind 0 is the sort dialog: the chosen row is the sort
 * mode (0 A→Z, 1 Z→A, 2 year newest, 3 year oldest, 4 recently added, 5 oldest added).
 */
public final class ClickListener2 implements DialogInterface.OnClickListener {
    public final VodBrowseFragment fragment;
    public final int kind;

    public ClickListener2(VodBrowseFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.applySort(which);
        dialog.dismiss();
    }
}
