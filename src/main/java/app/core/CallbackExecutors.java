package app.core;

import java.util.concurrent.Executor;

public final class CallbackExecutors {
    /** Runs each callback at once on the thread that completes the task. */
    public static final Executor executor = Runnable::run;
}
