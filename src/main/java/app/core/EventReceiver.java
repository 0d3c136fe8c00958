package app.core;

/**
 * Receives the events a log sink reports, with their data.
 */
public interface EventReceiver {
    void onResultReady(EventType type, EventData data);
}
