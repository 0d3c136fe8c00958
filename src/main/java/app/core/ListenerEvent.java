package app.core;

/**
 * One event that a Listener receives.
 */
public interface ListenerEvent {
}
