package app.core;

/**
 * Exception whose whole state is its message.
 */
public class StreamMessageException extends RuntimeException {
    public StreamMessageException(String message) {
        super(message);
    }
}
