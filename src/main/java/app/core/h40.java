package app.core;

/**
 * A growable primitive array behind a serializer: a() builds the array, b(n) makes room for n
 * elements, d() is the count so far.
 */
public abstract class h40 {
    public abstract Object a();

    public abstract void b(int n);

    public abstract int d();
}
