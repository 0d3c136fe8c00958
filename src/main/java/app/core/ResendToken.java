package app.core;

/**
 * Token that lets a phone verification code be sent again.
 */
public final class ResendToken {
}
