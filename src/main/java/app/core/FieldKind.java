package app.core;

/**
 * Wire types of map keys and values.
 */
public enum FieldKind {
    STRING,
    MESSAGE
}
