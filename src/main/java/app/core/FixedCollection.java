/*
 * Base for read-only collections in which every mutator is final and throws
 * UnsupportedOperationException, while subclasses supply size, contains, isSubList and an
 * ObjIterator. Array conversion walks that iterator through copyInto, unless a subclass exposes a
 * backing array through internalArray and its bounds, which toArray then slices directly.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Spliterator;

public abstract class FixedCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = {};

    public abstract boolean isSubList();

    @Override
    public Iterator iterator() {
        return createIterator();
    }

    public abstract ObjIterator createIterator();

    /**
     * A null result means there is no backing array, and toArray reads the start and end bounds
     * only after this returns non-null, so a subclass overriding this must also override both
     * bounds.
     */
    public Object[] internalArray() { return null; }
    public int internalArrayStart() { throw new UnsupportedOperationException(); }
    public int internalArrayEnd() { throw new UnsupportedOperationException(); }

    public ImmutableList asFrozenList() {
        if (isEmpty()) {
            return EmptyValue.EMPTY;
        }
        Object[] array = toArray();
        return ImmutableList.n(array.length, array);
    }

    /**
     * Writes elements in iterator order starting at offset and returns the index after the last
     * one written; if the array lacks room, an ArrayIndexOutOfBoundsException is thrown part-way.
     */
    public int copyInto(Object[] array, int offset) {
        Iterator iterator = createIterator();
        while (iterator.hasNext()) {
            array[offset++] = iterator.next();
        }
        return offset;
    }

    @Override
    public final Spliterator spliterator() {
        return SpliteratorUtil.forCollection(this);
    }
    
    @Override
    public final Object[] toArray() {
        // An empty collection gets the shared EMPTY_ARRAY itself, because with size zero no branch
        // below replaces it.
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] other) {
        Objects.requireNonNull(other);
        int size = size();
        if (other.length < size) {
            Object[] array = internalArray();
            if (array != null) {
                return Arrays.copyOfRange(array, internalArrayStart(), internalArrayEnd(), other.getClass());
            }
            // new empty array of the same runtime type, then grown to the needed size
            if (other.length != 0) {
                other = Arrays.copyOf(other, 0);
            }
            // copyOf pads with nulls up to size, and copyInto then fills every slot.
            other = Arrays.copyOf(other, size);
        } else if (other.length > size) {
            // With room to spare only the slot after the last element is nulled, e.g. size 3 in a
            // length-5 array sets index 3 and leaves index 4 as it was.
            other[size] = null;
        }
        copyInto(other, 0);
        return other;
    }
    
    @Override public final boolean add(Object obj) { throw new UnsupportedOperationException(); }
    @Override public final boolean remove(Object obj) { throw new UnsupportedOperationException(); }
    @Override public final boolean addAll(Collection collection) { throw new UnsupportedOperationException(); }
    @Override public abstract boolean contains(Object obj);
    @Override public final boolean removeAll(Collection collection) { throw new UnsupportedOperationException(); }
    @Override public final boolean retainAll(Collection collection) { throw new UnsupportedOperationException(); }
    @Override public final void clear() { throw new UnsupportedOperationException(); }
}
