/*
 * Keeps a persistent sorted map in two parallel arrays, where keys[i] pairs with values[i] and
 * keys are ordered by the comparator. insert and remove never write into this node's arrays; they
 * build copies for a new ArrayNode, or return this when nothing changes. Lookups scan linearly:
 * find wants a comparator result of zero, and insertionPoint finds where a key belongs in the
 * order. Iteration copies the entries from a start index into a list first.
 */
package app.core;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An ImmutableTree kept as two sorted arrays, keys and values; each change copies them.
 */
public final class ArrayNode extends ImmutableTree {
    public final Comparator comparator;
    /**
     * Parallel to values and of the same length; kept sorted because new keys go in at
     * insertionPoint.
     */
    public final Object[] keys;
    public final Object[] values;

    public ArrayNode(Comparator comparator, Object[] keys, Object[] values) {
        this.comparator = comparator;
        this.keys = keys;
        this.values = values;
    }

    private int find(Object key) {
        for (int i = 0; i < this.keys.length; i++) {
            if (this.comparator.compare(key, this.keys[i]) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first key not less than key, or keys.length when all are smaller; for keys
     * [1,3,5] and key 4 it gives 2.
     */
    private int insertionPoint(Object key) {
        int i = 0;
        while (i < this.keys.length && this.comparator.compare(this.keys[i], key) < 0) {
            i++;
        }
        return i;
    }

    @Override
    public final ImmutableTree insert(Object key, Object value) {
        int index = find(key);
        if (index != -1) {
            // The same key and value objects are already stored, so the node is returned as is and
            // no copy is made.
            if (this.keys[index] == key && this.values[index] == value) {
                return this;
            }
            // An equal key exists: both arrays are copied and that slot overwritten, so the new
            // key object also replaces the old one.
            Object[] newKeys = this.keys.clone();
            Object[] newValues = this.values.clone();
            newKeys[index] = key;
            newValues[index] = value;
            return new ArrayNode(this.comparator, newKeys, newValues);
        }
        // New key: the tail moves one slot right; for keys [1,5] and key 3, at is 1 and the result
        // is [1,3,5].
        int at = insertionPoint(key);
        Object[] newKeys = new Object[this.keys.length + 1];
        Object[] newValues = new Object[this.values.length + 1];
        System.arraycopy(this.keys, 0, newKeys, 0, at);
        System.arraycopy(this.values, 0, newValues, 0, at);
        newKeys[at] = key;
        newValues[at] = value;
        System.arraycopy(this.keys, at, newKeys, at + 1, this.keys.length - at);
        System.arraycopy(this.values, at, newValues, at + 1, this.values.length - at);
        return new ArrayNode(this.comparator, newKeys, newValues);
    }

    @Override
    public final ImmutableTree remove(Object key) {
        int index = find(key);
        if (index == -1) {
            return this;
        }
        // Drops slot index by copying the part before it, then the part after it shifted one slot
        // left.
        Object[] newKeys = new Object[this.keys.length - 1];
        Object[] newValues = new Object[this.values.length - 1];
        System.arraycopy(this.keys, 0, newKeys, 0, index);
        System.arraycopy(this.values, 0, newValues, 0, index);
        System.arraycopy(this.keys, index + 1, newKeys, index, this.keys.length - index - 1);
        System.arraycopy(this.values, index + 1, newValues, index, this.values.length - index - 1);
        return new ArrayNode(this.comparator, newKeys, newValues);
    }

    private Iterator entriesFrom(int start) {
        List<Map.Entry> entries = new ArrayList<>();
        for (int i = start; i < this.keys.length; i++) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(this.keys[i], this.values[i]));
        }
        return entries.iterator();
    }

    @Override
    public final Iterator iterator() {
        return entriesFrom(0);
    }

    @Override
    public final Iterator iteratorFrom(Object key) {
        // Starts at the first key not less than key, so an absent key begins at its successor and
        // a key past the end gives an empty iterator.
        return entriesFrom(insertionPoint(key));
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ArrayNode)) {
            return false;
        }
        ArrayNode other = (ArrayNode) o;
        // Compares elements with equals rather than the comparator.
        return Arrays.equals(this.keys, other.keys) && Arrays.equals(this.values, other.values);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.keys) * 31 + Arrays.hashCode(this.values);
    }
}
