package app.core;

/**
 * The parsed answer a ReadResult holds.
 */
public interface ParsedResponse {
}
