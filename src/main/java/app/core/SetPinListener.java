package app.core;

import kotlin.Unit;

/**
 * The first entry of a new PIN (kind 0): asks for it again; DispatchLambda case 7 compares the two
 * and saves the PIN as "salt:hash".
 */
public final class SetPinListener implements ResultCallback2 {
    public final SettingsFragment fragment;
    public final int kind;

    public SetPinListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        String pin = (String) value;
        PinDialogs.showPinInput(fragment.requireContext(), "Repeat the PIN", "Type the same PIN again.", new DispatchLambda(7, pin, fragment));
        return Unit.INSTANCE;
    }
}
