package app.core;

/**
 * Element counts in parallel arrays: a holds the elements, b their counts, c how many are used.
 */
public final class OY {
    public final Object[] a;
    public final int[] b;
    public final int c;

    public OY(Object[] a, int[] b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
