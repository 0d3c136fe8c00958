package app.core;

/**
 * Names a traced task.
 */
public final class TraceTag {
}
