package app.core;

/**
 * A value with the tag it was stored under.
 */
public final class TaggedValue {
    public final Object tag;
    public final Object value;

    public TaggedValue(Object tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
