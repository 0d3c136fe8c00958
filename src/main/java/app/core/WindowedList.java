package app.core;

import app.core.EU;
import app.core.NY;
import app.core.OY;
import app.core.iG;
import app.core.l90;

/**
 * Read-only list view over the elements held by the source; size and isSubList() come straight
 * from the source.
 */
public final class WindowedList extends ImmutableList {
    public final iG source;

    public WindowedList(iG source) {
        this.source = source;
    }

    @Override
    public final Object get(int index) {
        iG source = this.source;
        // The source kind selects between an entry view and the raw element.
        switch (source.d) {
            // Kind 0 wraps each index in a new NY over the same data. Other kinds return the
            // stored element itself.
            case 0: {
                OY data = ((l90) source.e).e;
                // The index is checked against data.c before the array is read.
                EU.n(index, data.c);
                return new NY(data, index);
            }
            default: {
                OY data = ((l90) source.e).e;
                EU.n(index, data.c);
                return data.a[index];
            }
        }
    }

    @Override
    public final boolean isSubList() {
        return this.source.l();
    }

    @Override
    public final int size() {
        return this.source.size();
    }
}
