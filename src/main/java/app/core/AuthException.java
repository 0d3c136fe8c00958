package app.core;

/**
 * A failed sign-in or verification.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
