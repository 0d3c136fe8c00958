package app.core;

/**
 * Told of a token fetch's outcome; returns whether it is done listening.
 */
public interface ResultListener {
    boolean onException(Exception exc);

    boolean onResult(TokenResult tokenResult);
}
