package app.core;

/**
 * Collects the elements of a primitive array while it is read (kotlinx.serialization's
 * PrimitiveArrayBuilder): position is the count so far, ensureCapacity grows the buffer, and build
 * returns the array of the elements read.
 */
public abstract class PrimitiveArrayBuilder {
    public int position;

    public abstract void ensureCapacity(int requiredCapacity);

    public abstract Object build();
}
