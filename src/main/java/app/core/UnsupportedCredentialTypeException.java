package app.core;

/**
 * Thrown for a credential type other than "public-key".
 */
public final class UnsupportedCredentialTypeException extends Exception {
    public UnsupportedCredentialTypeException(String message) {
        super(message);
    }
}
