package app.core;

/**
 * Performance trace marks. Tracing is off in this app, so the marks record nothing.
 */
public final class TraceMarks {
    private TraceMarks() {
    }

    public static void beginTask() {
    }

    public static void linkIn() {
    }
}
