package app.core;

/**
 * Dropped-event counts of one log source.
 */
public final class LogEvent {
    public final String source;
    public final java.util.List dropped;

    public LogEvent(String source, java.util.List dropped) {
        this.source = source;
        this.dropped = dropped;
    }
}
