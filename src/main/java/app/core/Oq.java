package app.core;

import java.util.concurrent.Executor;

/**
 * Holds the direct executor (b) that task listeners run on: the thread that completes the task.
 */
public final class Oq {
    public static final Executor b = new h4(2);

    private Oq() {
    }
}
