package app.core;

/**
 * Registry of scopes.
 */
public class ScopeRegistry {
}
