package app.core;

/**
 * Data reported with an event; a fresh instance carries none.
 */
public class EventData {
}
