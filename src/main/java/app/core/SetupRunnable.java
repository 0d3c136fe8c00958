/*
 * Posted to run later; moves focus to the radio button of the source type that the setup form has
 * checked. It returns at once when the fragment is no longer added.
 */
package app.core;

/** Posted when the setup form is shown (kind 0): focus goes to the checked source type. */
public final class SetupRunnable implements Runnable {
    public final SourceSetupFragment fragment;
    public final int kind;

    public SetupRunnable(SourceSetupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        switch (fragment.checkedType()) {
            case M3U:
                fragment.m3uRadio.requestFocus();
                break;
            case MAG:
                fragment.magRadio.requestFocus();
                break;
            case JELLYFIN:
                fragment.jellyfinRadio.requestFocus();
                break;
            // Every other checked type focuses the Xtream radio.
            default:
                fragment.xtreamRadio.requestFocus();
        }
    }
}
