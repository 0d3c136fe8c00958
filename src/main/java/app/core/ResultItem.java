package app.core;

/**
 * One row of a result list.
 */
public interface ResultItem {
}
