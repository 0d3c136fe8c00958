package app.core;

/**
 * Manages a connection's calls: registry tracks the active ones, scheduler runs the idle task
 * once none is left.
 */
public final class CallManager {
    public final ScopeRegistry registry;
    public final Scheduler scheduler;

    public CallManager(ScopeRegistry registry, Scheduler scheduler) {
        this.registry = registry;
        this.scheduler = scheduler;
    }

    public interface Scheduler {
        void schedule(IdleTask task);
    }
}
