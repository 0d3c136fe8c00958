/*
 * Each click runs the stored action with no arguments; neither the clicked view nor kind is read.
 */
package app.core;

import android.view.View;

/** A settings row's click: runs the row's action. */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final Initializer action;

    public RowClickListener(int kind, Initializer action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke();
    }
}
