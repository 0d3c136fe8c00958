package app.core;

/**
 * Runs when a connection has no calls left.
 */
public interface IdleTask extends Runnable {
}
