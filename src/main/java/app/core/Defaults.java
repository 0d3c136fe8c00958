package app.core;

/**
 * Shared channel defaults: the timer executor resource and the keep-alive time.
 */
public final class Defaults {
    /** Shared scheduled executor that transports use for timers. */
    public static final SharedResource READ_SOURCE = new ExecutorResource(1);

    /** Default keep-alive time: 2 hours. */
    public static final long KEEP_ALIVE_NANOS = java.util.concurrent.TimeUnit.HOURS.toNanos(2L);
}
