package app.core;

/**
 * Runs measurement work; what timed tasks are scheduled through.
 */
public interface TaskScheduler {
}
