/*
 * Keeps up to 16 of the smallest keys in a sorted ArrayList searched by binary search, and larger
 * keys in a TreeMap. put evicts the array's last entry to the overflow map when a smaller key
 * needs room. removeArrayEntryAt refills the array from the overflow's smallest key. Together they
 * keep every array key below every overflow key, and the overflow map empty while the array has
 * room. Lookups try the array first, and iteration is left to MapEntryIterator.
 */
package app.core;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Map of Comparable keys that keeps its first sharedState entries, sorted, in an array list and
 * the rest in a sorted overflow map. Once frozen (isImmutable) every change throws.
 */
public class ArrayEntryMap extends AbstractMap {
    /**
     * Capacity of the array; a key whose sorted position is at or beyond this index goes to the
     * overflow map.
     */
    public static final int sharedState = 16;
    public final List arrayEntries = new ArrayList();
    public final Map overflowEntries = new TreeMap();
    public boolean isImmutable;
    private final int iteratorKind;

    public ArrayEntryMap() {
        this(0);
    }

    protected ArrayEntryMap(int iteratorKind) {
        this.iteratorKind = iteratorKind;
    }

    public final void checkMutable() {
        if (this.isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The index of key in arrayEntries, or -(insertion point) - 1 when it is not there.
     */
    private int binarySearch(Comparable key) {
        int low = 0;
        int high = this.arrayEntries.size() - 1;
        while (low <= high) {
            // The unsigned shift halves the sum without turning negative if the sum overflows.
            int mid = (low + high) >>> 1;
            int cmp = key.compareTo(((Map.Entry) this.arrayEntries.get(mid)).getKey());
            if (cmp < 0) {
                high = mid - 1;
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        // Example: with array keys 2, 5 and 9, looking up 6 ends with low 2 and returns -3; put
        // turns that back into insertion point 2.
        return -(low + 1);
    }

    @Override
    public int size() {
        return this.arrayEntries.size() + this.overflowEntries.size();
    }

    @Override
    public boolean containsKey(Object key) {
        // Non-Comparable keys make the cast throw ClassCastException; a key missing from the array
        // falls through to the overflow map.
        return binarySearch((Comparable) key) >= 0 || this.overflowEntries.containsKey(key);
    }

    @Override
    public Object get(Object key) {
        int index = binarySearch((Comparable) key);
        if (index >= 0) {
            return ((Map.Entry) this.arrayEntries.get(index)).getValue();
        }
        return this.overflowEntries.get(key);
    }

    @Override
    public Object put(Object key, Object value) {
        checkMutable();
        Comparable comparable = (Comparable) key;
        int index = binarySearch(comparable);
        if (index >= 0) {
            // An existing array key keeps its slot, and the entry's setValue returns the old
            // value.
            return ((Map.Entry) this.arrayEntries.get(index)).setValue(value);
        }
        int insert = -(index + 1);
        // Example: with 16 array entries and a key larger than all of them, insert is 16, so the
        // key goes straight to the overflow map.
        if (insert >= sharedState) {
            return this.overflowEntries.put(comparable, value);
        }
        // A full array pushes its last entry into the overflow map to make room.
        if (this.arrayEntries.size() == sharedState) {
            // The evicted entry is the array's largest key, which is still below every overflow
            // key, so it becomes the overflow's first entry.
            Map.Entry last = (Map.Entry) this.arrayEntries.remove(sharedState - 1);
            this.overflowEntries.put(last.getKey(), last.getValue());
        }
        this.arrayEntries.add(insert, new AbstractMap.SimpleEntry(comparable, value));
        return null;
    }

    @Override
    public Object remove(Object key) {
        checkMutable();
        int index = binarySearch((Comparable) key);
        if (index >= 0) {
            return removeArrayEntryAt(index);
        }
        if (this.overflowEntries.isEmpty()) {
            return null;
        }
        return this.overflowEntries.remove(key);
    }

    @Override
    public void clear() {
        checkMutable();
        this.arrayEntries.clear();
        this.overflowEntries.clear();
    }

    /**
     * Removes the array entry at index and moves the smallest overflow entry into the array.
     */
    public final Object removeArrayEntryAt(int index) {
        checkMutable();
        Object value = ((Map.Entry) this.arrayEntries.remove(index)).getValue();
        if (!this.overflowEntries.isEmpty()) {
            Iterator it = this.overflowEntries.entrySet().iterator();
            Map.Entry first = (Map.Entry) it.next();
            // Appending keeps the array sorted, since the overflow's first key is larger than
            // every array key.
            this.arrayEntries.add(new AbstractMap.SimpleEntry(first.getKey(), first.getValue()));
            it.remove();
        }
        return value;
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                // Each call builds a fresh MapEntryIterator over this map, with the iterator kind
                // fixed at construction.
                return new MapEntryIterator(ArrayEntryMap.this, ArrayEntryMap.this.iteratorKind);
            }

            @Override
            public int size() {
                return ArrayEntryMap.this.size();
            }
        };
    }
}
