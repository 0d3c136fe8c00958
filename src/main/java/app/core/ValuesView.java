package app.core;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/**
 * Values of a TransformedMap, each computed from its delegate entry when it is read.
 */
public final class ValuesView extends AbstractCollection {
    public final TransformedMap map;

    public ValuesView(TransformedMap map) {
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        final Iterator entries = this.map.delegate.entrySet().iterator();
        final EntryTransformer transformer = this.map.transformer;
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                Map.Entry entry = (Map.Entry) entries.next();
                return transformer.apply(entry.getKey(), entry.getValue());
            }

            @Override
            public void remove() {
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
