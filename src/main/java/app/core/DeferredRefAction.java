package app.core;

import android.view.View;

/** Posted work on a MutableRef; kind 6 gives focus to the view the ref holds, if any. */
public final class DeferredRefAction implements Runnable {
    public final MutableRef ref;
    public final int kind;

    public DeferredRefAction(MutableRef ref, int kind) {
        this.ref = ref;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View view = (View) ref.value;
        if (view != null) {
            view.requestFocus();
        }
    }
}
