package app.core;

/**
 * Posted by FocusAwareRecyclerView.focusPosition: tries again to focus the row at position once
 * the next frame has laid it out (kind 0).
 */
public final class FocusRetryTask implements Runnable {
    public final FocusAwareRecyclerView list;
    public final int position;
    public final int attempt;
    public final int kind;

    public FocusRetryTask(FocusAwareRecyclerView list, int position, int attempt, int kind) {
        this.list = list;
        this.position = position;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A newer request (another position) replaces this one.
        if (list.focusedPosition == position) {
            list.focusPosition(position, attempt + 1);
        }
    }
}
