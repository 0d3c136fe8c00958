/*
 * Callback interface that receives a source event together with its payload.
 */
package app.core;

public interface EventListener {
    void onEvent(SourceEvent event, EventPayload eventPayload);
}
