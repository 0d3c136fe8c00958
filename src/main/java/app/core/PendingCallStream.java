package app.core;

/**
 * A stream of a call in progress; its listener is told when the stream closes.
 */
public final class PendingCallStream {
    public final Listener listener;

    public PendingCallStream(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onClose(Object status);
    }
}
