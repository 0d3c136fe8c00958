/*
 * Wraps a field's numeric tag; equality and hash code use only that tag, so equal tags make equal
 * keys.
 */
package app.core;

/**
 * Proto tag of a field.
 */
public final class FieldTag implements ProtoField {
    public final int tag;

    public FieldTag(int tag) {
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof FieldTag && ((FieldTag) o).tag == this.tag;
    }

    @Override
    public final int hashCode() {
        return this.tag;
    }
}
