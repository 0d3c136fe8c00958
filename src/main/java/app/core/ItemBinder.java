package app.core;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * UP from a dashboard row's tiles: focuses the row's "See all" button when the row has one. True
 * when focus moved.
 */
public final class ItemBinder implements Function0<Boolean> {
    public final Ref.ObjectRef target;
    public final int kind;

    public ItemBinder(Ref.ObjectRef target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Boolean invoke() {
        View view = (View) this.target.element;
        return view != null && view.requestFocus();
    }
}
