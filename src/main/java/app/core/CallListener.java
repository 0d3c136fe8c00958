package app.core;

/**
 * Receives a call's events; the defaults ignore them.
 */
public abstract class CallListener {
    /** The call can take more messages without buffering. */
    public void onReady() {
    }
}
