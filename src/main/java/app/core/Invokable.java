package app.core;

/**
 * An event to send to one listener (media3's ListenerSet.Event): invoke runs it on that listener.
 */
public interface Invokable {
    void invoke(Object listener);
}
