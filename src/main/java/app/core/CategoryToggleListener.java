package app.core;

import android.content.DialogInterface;

import java.util.List;

/**
 * Checkbox listener of a category multi-choice dialog: keeps selected in step with the checked
 * rows of names. Kind 1 is the VOD dashboard categories dialog.
 */
public final class CategoryToggleListener implements DialogInterface.OnMultiChoiceClickListener {
    public final List names;
    public final List selected;
    public final int kind;

    public CategoryToggleListener(List names, List selected, int kind) {
        this.names = names;
        this.selected = selected;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        Object name = names.get(which);
        if (isChecked) {
            if (!selected.contains(name)) {
                selected.add(name);
            }
        } else {
            selected.remove(name);
        }
    }
}
