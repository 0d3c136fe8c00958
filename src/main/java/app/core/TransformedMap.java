/*
 * Map view over a delegate map that passes values through an EntryTransformer on reads and
 * removals. Keys, size, containment checks and clearing go straight to the delegate. Each read
 * calls the transformer again, and no result is cached.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class TransformedMap extends AbstractMap {
    public final Map delegate;
    public final EntryTransformer transformer;

    public TransformedMap(
            Map map,
            EntryTransformer valueTransformer
    ) {
        // Calling getClass on the argument throws NullPointerException at once for a null map.
        map.getClass();
        delegate = (Map) map;
        transformer = valueTransformer;
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final boolean containsKey(Object obj) {
        return delegate.containsKey(obj);
    }

    @Override
    public final Set entrySet() {
        return new EntrySetView(
                this,
                1
        );
    }

    @Override
    public final Object get(
            Object obj
    ) {
        Map map = delegate;
        Object object = map.get(
                obj
        );
        // A stored null is told apart from a missing key: with a delegate of {a=null}, get("a")
        // calls apply("a", null), while get("b") returns null without calling the transformer.
        if (object != null) {
            return transformer.apply(
                    obj,
                    object
            );
        }
        if (map.containsKey(
                obj
        )) {
            return transformer.apply(
                    obj,
                    object
            );
        }
        return null;
    }

    @Override
    public final Set keySet() {
        return delegate.keySet();
    }

    @Override
    public final Object remove(
            Object obj
    ) {
        Map map = delegate;
        // Only a key that is present is removed, and the transformer gets the removed value; an
        // absent key returns null without calling it.
        return map.containsKey(
                obj
        ) ? transformer.apply(
                obj,
                map.remove(
                        obj
                )
        ) : null;
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final Collection values() {
        return new ValuesView(
                this
        );
    }
}
