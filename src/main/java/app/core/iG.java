package app.core;

/**
 * A view of an l90 multiset: kind 0 its entries, any other kind its distinct elements. l() says
 * whether it is a partial view (it never is).
 */
public final class iG {
    public final int d;
    public final Object e;

    public iG(l90 multiset, int kind) {
        this.d = kind;
        this.e = multiset;
    }

    public final boolean l() {
        return false;
    }

    public final int size() {
        return ((l90) this.e).e.c;
    }
}
