package app.core;

/**
 * Marks a holder of HTTP status codes that decide caching; it adds no members.
 */
public interface StatusCodePolicy {
}
