package app.core;

/**
 * The loaded data a Logger4 callback receives on success.
 */
public class ScopeRegistry {
}
