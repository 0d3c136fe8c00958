package app.core;

/**
 * The element at one index of an OY, with its count.
 */
public final class NY {
    public final OY data;
    public final int index;

    public NY(OY data, int index) {
        this.data = data;
        this.index = index;
    }
}
