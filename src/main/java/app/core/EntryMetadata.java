package app.core;

/**
 * Describes the entries of a map field: the key and value types and the value an absent value
 * reads as.
 */
public final class EntryMetadata {
    public final FieldKind keyType;
    public final FieldKind valueType;
    public final Object defaultValue;

    public EntryMetadata(FieldKind keyType, FieldKind valueType, Object defaultValue) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
