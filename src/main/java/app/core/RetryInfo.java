package app.core;

/**
 * A sub-menu handed to a menu presenter.
 */
public interface RetryInfo {
}
