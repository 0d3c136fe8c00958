package app.core;

/**
 * Reads JSON values from a source; ItemFactory builds items from its current position.
 */
public class JsonReader2 {
}
