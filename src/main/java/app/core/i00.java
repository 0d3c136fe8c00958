package app.core;

import java.util.Comparator;

/**
 * A comparator that orderings (such as a compound of two comparators) are built on.
 */
public abstract class i00 implements Comparator {
    public i00(int unused) {
    }
}
