package app.core;

/**
 * The source of the changes CompositeComparator's last kind orders: c orders their keys (a g70),
 * b gives a change's priority.
 */
public class e80 {
    public final Object c;

    public e80(g70 keyOrder) {
        this.c = keyOrder;
    }

    public static int b(Rr change) {
        return change.a;
    }
}
