package app.core;

import java.util.concurrent.Executor;

/**
 * One listener of a future (Guava's AbstractFuture.Listener): the task, the executor that runs it
 * and the next listener.
 */
public final class z0 {
    public final Runnable a;
    public final Executor b;
    public z0 c;

    public z0(Runnable task, Executor executor) {
        this.a = task;
        this.b = executor;
    }
}
