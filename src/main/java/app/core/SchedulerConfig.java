package app.core;

/**
 * Pool limits of the coroutine scheduler (kotlinx.coroutines.scheduler.max.pool.size, else the
 * largest supported pool).
 */
public final class SchedulerConfig {
    public static final int maxPoolSize = Integer.getInteger("kotlinx.coroutines.scheduler.max.pool.size", 2097150);
}
