package app.core;

/**
 * Work states: 0 unknown, 1 enqueued, 2 running, 3 succeeded, 4 failed, 5 blocked, 6 cancelled.
 */
public final class WorkStates {
    private WorkStates() {
    }

    public static boolean isFinished(int state) {
        return state == 3 || state == 4 || state == 6;
    }
}
