package app.core;

import android.content.DialogInterface;

import java.util.List;

/**
 * Keeps a multi-choice dialog's picks in a list: a checked item is added (once), an unchecked one
 * removed.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final List items;
    public final List selected;
    public final int kind;

    public MultiChoiceListener(List items, List selected, int kind) {
        this.items = items;
        this.selected = selected;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        Object item = this.items.get(which);
        if (isChecked) {
            if (!this.selected.contains(item)) {
                this.selected.add(item);
            }
        } else {
            this.selected.remove(item);
        }
    }
}
