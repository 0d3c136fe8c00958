package app.core;

/**
 * A request to save a password credential.
 */
public final class Cc0 {
}
