/*
 * Iterates the entries of one of two array-backed map types, chosen by kind 0 or 1. It returns the
 * map's array entries by index first, then the overflow map's entries through a lazily created
 * entry-set iterator. remove() deletes the last returned entry from whichever part it came from,
 * after the map's mutability check.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    public Iterator delegate;
    /**
     * Starts at -1 and holds the position of the last returned entry; once it reaches the array
     * size, entries come from the overflow iterator.
     */
    public int index;
    public final AbstractMap map;
    /**
     * Set by next() and cleared by remove(), so remove() may be called at most once after each
     * next().
     */
    public boolean nextCalled;
    public final int kind;

    public MapEntryIterator(AbstractMap abstractMap, int i) {
        this.kind = i;
        this.map = abstractMap;
        this.index = -1;
    }

    /**
     * Created on first use and then reused, so the overflow walk keeps its place across calls.
     */
    public final Iterator delegateIterator() {
        switch (this.kind) {
            case 0:
                if (this.delegate == null) {
                    this.delegate = ((ArrayEntryMap) this.map).overflowEntries.entrySet().iterator();
                }
                return this.delegate;
            default:
                if (this.delegate == null) {
                    this.delegate = ((ArrayEntryMap2) this.map).overflowEntries.entrySet().iterator();
                }
                return this.delegate;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                int i = this.index;
                ArrayEntryMap entryMap = (ArrayEntryMap) this.map;
                // More array entries remain; past the array, only a non-empty overflow map with
                // unread entries counts.
                if (i + 1 < entryMap.arrayEntries.size()) {
                    return true;
                }
                return !entryMap.overflowEntries.isEmpty() && delegateIterator().hasNext();
            default:
                int i2 = this.index;
                ArrayEntryMap2 entryMap2 = (ArrayEntryMap2) this.map;
                if (i2 + 1 < entryMap2.arrayEntries.size()) {
                    return true;
                }
                return !entryMap2.overflowEntries.isEmpty() && delegateIterator().hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                this.nextCalled = true;
                int i = this.index + 1;
                this.index = i;
                ArrayEntryMap entryMap = (ArrayEntryMap) this.map;
                // Example: with 2 array entries, the first two calls return array slots 0 and 1,
                // and the third moves index to 2 and reads from the overflow iterator.
                return i < entryMap.arrayEntries.size() ? (Map.Entry) entryMap.arrayEntries.get(this.index) : (Map.Entry) delegateIterator().next();
            default:
                this.nextCalled = true;
                int i2 = this.index + 1;
                this.index = i2;
                ArrayEntryMap2 entryMap2 = (ArrayEntryMap2) this.map;
                return i2 < entryMap2.arrayEntries.size() ? (Map.Entry) entryMap2.arrayEntries.get(this.index) : (Map.Entry) delegateIterator().next();
        }
    }

    @Override
    public final void remove() {
        AbstractMap abstractMap = this.map;
        switch (this.kind) {
            case 0:
                if (this.nextCalled) {
                    this.nextCalled = false;
                    int sharedState = ArrayEntryMap.sharedState;
                    ArrayEntryMap entryMap = (ArrayEntryMap) abstractMap;
                    entryMap.checkMutable();
                    // For an array entry, index steps back by one before removeArrayEntryAt, so
                    // the next next() reads this same slot again.
                    if (this.index < entryMap.arrayEntries.size()) {
                        int i3 = this.index;
                        this.index = i3 - 1;
                        entryMap.removeArrayEntryAt(i3);
                        return;
                    }
                    // Past the array, the entry came from the overflow map and is removed through
                    // its iterator.
                    delegateIterator().remove();
                    return;
                }
                throw new IllegalStateException("remove() was called before next()");
            default:
                if (this.nextCalled) {
                    this.nextCalled = false;
                    int sharedState = ArrayEntryMap2.sharedState;
                    ArrayEntryMap2 entryMap2 = (ArrayEntryMap2) abstractMap;
                    entryMap2.checkMutable();
                    if (this.index < entryMap2.arrayEntries.size()) {
                        int i5 = this.index;
                        this.index = i5 - 1;
                        entryMap2.removeArrayEntryAt(i5);
                        return;
                    }
                    delegateIterator().remove();
                    return;
                }
                throw new IllegalStateException("remove() was called before next()");
        }
    }
}
