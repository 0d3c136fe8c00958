package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * EPG guide actions without an argument. 11: RIGHT on the group list moves focus to the selected
 * channel; 25: once the views are laid out, focus starts on the selected group.
 */
public final class FragmentAction implements Function0<Unit>, Runnable {
    public final IptvPlayerFragment fragment;
    public final int kind;

    public FragmentAction(IptvPlayerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        if (this.fragment.getView() == null) {
            return Unit.INSTANCE;
        }
        if (this.kind == 11) {
            this.fragment.scrollToSelectedChannel();
        } else {
            this.fragment.scrollToSelectedGroup();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        invoke();
    }
}
