package app.core;

/**
 * Exception whose whole state is its message.
 */
public class StreamException extends RuntimeException {
    public StreamException(String message) {
        super(message);
    }
}
