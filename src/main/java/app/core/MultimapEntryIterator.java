/*
 * Flattens a multimap's key-to-collection map into one key/value entry per stored value, walking
 * keys in the map's order and each key's values in turn, with the key repeated for each of its
 * values.
 */
package app.core;

import java.util.Map;
import java.util.Objects;

public final class MultimapEntryIterator extends ObjIterator {
    public final ObjIterator entries;
    public Object key;
    public ObjIterator valueIterator;

    public MultimapEntryIterator(Multimap multimap) {
        super(1);
        this.entries = multimap.map.entrySet().createIterator();
        this.key = null;
        // Starting with an empty value iterator makes the first next() fetch the first key's
        // collection.
        this.valueIterator = EmptyObjIterator.INSTANCE;
    }

    @Override
    public final boolean hasNext() {
        return this.valueIterator.hasNext() || this.entries.hasNext();
    }

    @Override
    public final Object next() {
        if (!this.valueIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.entries.next();
            this.key = entry.getKey();
            this.valueIterator = ((FixedCollection) entry.getValue()).createIterator();
        }
        Object obj = this.key;
        Objects.requireNonNull(obj);
        return new ImmutableEntry(obj, this.valueIterator.next());
    }
}
