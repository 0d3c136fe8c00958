package app.core;

/** Posted actions of the Sports tab; 12 puts the first focus on the selected sidebar row. */
public final class PostRunnable implements Runnable {
    public final MatchListFragment fragment;
    public final int kind;

    public PostRunnable(MatchListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.fragment.getView() != null) {
            this.fragment.focusSelectedLeague();
        }
    }
}
