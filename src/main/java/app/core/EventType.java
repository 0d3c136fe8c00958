package app.core;

/**
 * Kinds of events a log sink reports.
 */
public enum EventType {
    FINISHED
}
