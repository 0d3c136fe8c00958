package app.core;

/**
 * Payload handed to an EventListener together with its event.
 */
public interface EventPayload {
}
