package app.core;

/**
 * Thrown when a buffer is too small for the data and cannot grow.
 */
public final class BufferTooSmallException extends IllegalStateException {
    public BufferTooSmallException(String message) {
        super(message);
    }
}
