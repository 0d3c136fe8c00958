package app.core;

/**
 * Playback failure: a type (0 source, 1 renderer, 2 unexpected), the cause and an error code.
 */
public final class sv extends Exception {
    public final int type;
    public final int errorCode;

    public sv(int type, Throwable cause, int errorCode) {
        super(cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
