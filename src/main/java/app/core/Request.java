package app.core;

/**
 * A message queued on a session.
 */
public final class Request {
}
