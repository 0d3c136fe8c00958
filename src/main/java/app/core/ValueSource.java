package app.core;

/**
 * Supertype of the value holders; it declares no members.
 */
public interface ValueSource {
}
