package app.core;

/**
 * The session that a DataSource gives; the copied code calls no member of it.
 */
public interface SessionHandle {
}
