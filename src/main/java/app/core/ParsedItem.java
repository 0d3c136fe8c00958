package app.core;

/**
 * One item that an ItemFactory builds.
 */
public interface ParsedItem {
}
