/*
 * Yields lazily, through LazyIterator's computeNext, only the source elements that pass a test.
 * Mode 0 keeps what an ItemFilter accepts; mode 1 walks an IntersectionView's first set and keeps
 * what its second set contains. Each call pulls elements until one matches, and when the source is
 * exhausted it sets state 3 and returns null.
 */
package app.core;

import java.util.Iterator;

public final class FilteredIterator extends LazyIterator {
    /**
     * Fixed by the constructor used (0 for the filter form, 1 for the intersection form); it
     * decides how predicate is cast in computeNext.
     */
    public final int mode;
    public final Iterator source;
    public final Object predicate;

    public FilteredIterator(Iterator it, ItemFilter filter) {
        super();
        this.mode = 0;
        this.source = it;
        this.predicate = filter;
    }

    @Override
    public final Object computeNext() {
        // Mode 1 walks the first set and keeps the elements also contained in the second
        if (this.mode != 0) {
            while (this.source.hasNext()) {
                Object next = this.source.next();
                if (((ItemSet) ((IntersectionView) this.predicate).second).contains(next)) {
                    return next;
                }
            }
            this.state = 3;
            return null;
        }
        while (this.source.hasNext()) {
            Object next2 = this.source.next();
            if (((ItemFilter) this.predicate).apply(next2)) {
                return next2;
            }
        }
        this.state = 3;
        return null;
    }

    public FilteredIterator(IntersectionView view) {
        super();
        this.mode = 1;
        this.predicate = view;
        // The source is the first set's iterator, taken once here; the second set is only queried
        // per element as it is pulled.
        this.source = ((ItemSet) ((IntersectionView) this.predicate).first).iterator();
    }
}
