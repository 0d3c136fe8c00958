package app.core;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** A click listener that runs action; kind 1 is the profile tile's click. */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Function0 action;

    public ClickAction(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke();
    }
}
