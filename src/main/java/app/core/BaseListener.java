package app.core;

/**
 * Common supertype of the listener interfaces; it declares no members.
 */
public interface BaseListener {
}
