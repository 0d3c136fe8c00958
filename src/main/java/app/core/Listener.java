/*
 * Callback type whose implementers receive each ListenerEvent through onEvent.
 */
package app.core;

public interface Listener {
    void onEvent(ListenerEvent event);
}
