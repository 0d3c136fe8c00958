package app.core;

/** A value one lambda sets and another reads (Kotlin's Ref.ObjectRef). */
public final class MutableRef {
    public Object value;
}
