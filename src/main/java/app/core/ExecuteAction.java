package app.core;

/**
 * The remote call that an API request runs against its client.
 */
public interface ExecuteAction {
}
