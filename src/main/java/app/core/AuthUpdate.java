package app.core;

/**
 * A change of the signed-in user that listeners are told about.
 */
public final class AuthUpdate {
}
