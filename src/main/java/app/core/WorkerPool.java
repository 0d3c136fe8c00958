package app.core;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The single-thread pool behind a SingleThreadExecutor; its thread comes from the factory.
 */
public final class WorkerPool extends ScheduledThreadPoolExecutor {
    public final SingleThreadExecutor owner;

    public WorkerPool(SingleThreadExecutor owner, WorkerThreadFactory factory) {
        super(1, factory);
        this.owner = owner;
    }
}
