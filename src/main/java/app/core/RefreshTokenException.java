package app.core;

/**
 * Refreshing the signed-in user's ID token failed.
 */
public final class RefreshTokenException extends Exception {
    public RefreshTokenException(String message) {
        super(message);
    }
}
