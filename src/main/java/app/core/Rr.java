package app.core;

/**
 * A change that CompositeComparator's last kind orders: first by its priority a (through e80.b),
 * then by its key b.
 */
public class Rr {
    public final int a;
    public final Object b;

    public Rr(int priority, Object key) {
        this.a = priority;
        this.b = key;
    }
}
