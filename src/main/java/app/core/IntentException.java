package app.core;

/**
 * No intent could be made for a service; result tells why.
 */
public final class IntentException extends Exception {
    public final BindResult result;

    public IntentException(BindResult result) {
        this.result = result;
    }
}
