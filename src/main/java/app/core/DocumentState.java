/*
 * Pairs a document key with its value as an equality value. Two states are equal when their keys
 * are equal and their values are equal or both null, and the hash combines the two parts.
 */
package app.core;

/**
 * A document as a view holds it: its key and its value.
 */
public final class DocumentState {
    public final Br documentKey;
    public final Object value;

    public DocumentState(Br documentKey, Object value) {
        this.documentKey = documentKey;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DocumentState)) {
            return false;
        }
        DocumentState other = (DocumentState) o;
        return this.documentKey.equals(other.documentKey) && java.util.Objects.equals(this.value, other.value);
    }

    @Override
    public final int hashCode() {
        // The key hash times 31, plus the value hash or 0 for null. For example, key hash 2 with a
        // null value gives 62.
        return this.documentKey.hashCode() * 31 + (this.value == null ? 0 : this.value.hashCode());
    }

    @Override
    public final String toString() {
        return "Document{key=" + this.documentKey + ", value=" + this.value + "}";
    }
}
