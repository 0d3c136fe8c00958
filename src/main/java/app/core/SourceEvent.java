package app.core;

/**
 * Event handed to an EventListener together with its payload.
 */
public interface SourceEvent {
}
