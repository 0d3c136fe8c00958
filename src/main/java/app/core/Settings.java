package app.core;

/**
 * Settings that a ConfigHolder delegates to.
 */
public interface Settings {
}
