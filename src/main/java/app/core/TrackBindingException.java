package app.core;

/**
 * Thrown when no sample queue can be bound to a track group.
 */
public final class TrackBindingException extends IllegalStateException {
    public TrackBindingException(String message) {
        super(message);
    }
}
