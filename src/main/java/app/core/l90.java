package app.core;

/**
 * A multiset over the counts in e.
 */
public final class l90 {
    public final OY e;

    public l90(OY e) {
        this.e = e;
    }
}
