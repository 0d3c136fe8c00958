package app.core;

/**
 * One metadata entry.
 */
public interface KV {
}
