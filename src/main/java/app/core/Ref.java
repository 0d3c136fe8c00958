package app.core;

/**
 * A mutable reference to one value.
 */
public final class Ref {
    public Object value;
}
