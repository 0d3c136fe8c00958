package app.core;

import android.content.DialogInterface;

import java.util.List;

/** A list dialog whose row i runs actions[i] (labels and actions were built in pairs). */
public final class IndexedActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final List actions;

    public IndexedActionListener(int kind, List actions) {
        this.kind = kind;
        this.actions = actions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < actions.size()) {
            ((Initializer) actions.get(which)).invoke();
        }
    }
}
