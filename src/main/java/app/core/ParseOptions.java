package app.core;

/**
 * Options handed to an ItemFactory.
 */
public interface ParseOptions {
}
