package app.core;

/**
 * Thrown where no branch of a switch matched; the int form carries no message.
 */
public class AbortSignal extends RuntimeException {
    public AbortSignal(int unused) {
        super();
    }

    public AbortSignal(String message) {
        super(message);
    }
}
