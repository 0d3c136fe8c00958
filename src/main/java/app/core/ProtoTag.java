/*
 * Wraps a proto field tag; instances with the same tag are equal and hash alike, because the hash
 * is the tag.
 */
package app.core;

/**
 * Proto tag of a field.
 */
public final class ProtoTag implements EventSource {
    public final int tag;

    public ProtoTag(int tag) {
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ProtoTag && ((ProtoTag) o).tag == this.tag;
    }

    @Override
    public final int hashCode() {
        return this.tag;
    }
}
