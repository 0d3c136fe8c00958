/*
 * Returns a value on invoke, chosen by kind. Kind 0 calls N() on a TrendingFragment source, any
 * value other than 0 or 1 calls N() on a SearchFragment source, and kind 1 returns a new List
 * array sized to the Qy array source.
 */
package app.core;

import java.util.List;

import app.core.Qy;
import app.core.kB;

public final class LazyListFactory implements kB {
    public final int kind;
    public final Object source;

    public LazyListFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ((TrendingFragment) source).N();
            case 1:
                // Only the source's length is used; every slot of the new array starts as null.
                return new List[((Qy[]) source).length];
            default:
                return ((SearchFragment) source).N();
        }
    }
}
