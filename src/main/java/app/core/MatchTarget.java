package app.core;

/**
 * A document a query filter is matched against.
 */
public interface MatchTarget {
}
