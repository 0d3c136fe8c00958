/*
 * A live view of a TransformedMap's entries: iteration wraps each delegate entry lazily, while
 * size and clear go to the map.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry set of a TransformedMap: each entry of the delegate is shown as a TransformedEntry, and
 * removal goes through to the delegate.
 */
public final class EntrySetView extends AbstractSet {
    public final TransformedMap map;
    public final int kind;

    public EntrySetView(TransformedMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final Iterator iterator() {
        // Delegate and transformer are read when iteration starts, so each iterator sees the map's
        // current contents.
        final Iterator entries = this.map.delegate.entrySet().iterator();
        final EntryTransformer transformer = this.map.transformer;
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                // Each call builds a fresh wrapper, so two iterations yield distinct entry
                // objects.
                return new TransformedEntry((Map.Entry) entries.next(), transformer);
            }

            @Override
            public void remove() {
                // AbstractCollection's remove goes through this, so removal changes the delegate.
                entries.remove();
            }
        };
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }
}
