/*
 * Base of a read-only, random-access List: every mutator throws UnsupportedOperationException, and
 * lookup, equality, hashing and copying are built only on the size() and get(i) that subclasses
 * supply. The static factories null-check every element and wrap the resulting array through n(),
 * which returns the shared EmptyValue.EMPTY for a length of zero. copyOf reuses a list that is
 * already frozen unless that list reports isSubList(), in which case its elements are copied into
 * a new array. Iteration always goes through listIterator, and all empty lists share the single
 * iterator held in b.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends FixedCollection implements List, RandomAccess {


    /**
     * A length of zero returns the shared EMPTY instance instead of building a new one, so empty
     * results from every factory are the same object.
     */
    public static EmptyValue n(int length, Object[] objects) {
        if (length == 0) {
            return EmptyValue.EMPTY;
        } else {
            return new EmptyValue(objects, length);
        }
    }

    public static Copyable builder() {
        return new Copyable(4);
    }

    /**
     * Negative sizes are rejected by checkNonNegative before any builder is made.
     */
    public static Copyable builderWithExpectedSize(int expectedSize) {
        Builders.checkNonNegative(expectedSize, "expectedSize");
        return new Copyable(expectedSize);
    }

    public static ImmutableList copyOf(Collection toCopy) {
        if (toCopy instanceof FixedCollection) {
            // A FixedCollection converts itself without a fresh null check; when the result is an
            // ImmutableList, asFrozenList below returns that same object.
            ImmutableList copied = ((FixedCollection) toCopy).asFrozenList();
            // For a list that reports isSubList(), toArray copies only its elements into a new
            // array, and that array is then wrapped in a new list.
            if (copied.isSubList()) {
                Object[] copiedArray = copied.toArray(FixedCollection.EMPTY_ARRAY);
                copied = ImmutableList.n(copiedArray.length, copiedArray);
            }

            return copied;
        } else {
            // Any other collection is copied once with toArray, and each element is null-checked
            // before the array is wrapped.
            Object[] copiedArray = toCopy.toArray();
            CoroutineUtils2.checkElementsNotNull(copiedArray.length, copiedArray);
            return ImmutableList.n(copiedArray.length, copiedArray);
        }
    }

    /**
     * Empty input returns EMPTY without cloning or checking.
     */
    public static EmptyValue r(Object[] array) {
        if (array.length == 0) {
            return EmptyValue.EMPTY;
        } else {
            // The shallow clone means later writes to the caller's array do not reach the list.
            array = array.clone();
            CoroutineUtils2.checkElementsNotNull(array.length, array);
            return ImmutableList.n(array.length, array);
        }
    }

    /**
     * The null check runs on the new array, so a null in any of the five arguments fails before a
     * list is built.
     */
    public static EmptyValue of(Long e1, Long e2, Long e3, Long e4, Long e5) {
        Object[] array = {e1, e2, e3, e4, e5};
        CoroutineUtils2.checkElementsNotNull(5, array);
        return ImmutableList.n(5, array);
    }

    public static EmptyValue of(Object e1) {
        Object[] array = {e1};
        CoroutineUtils2.checkElementsNotNull(1, array);
        return ImmutableList.n(1, array);
    }

    public static EmptyValue of(Object e1, Object e2) {
        Object[] array = {e1, e2};
        CoroutineUtils2.checkElementsNotNull(2, array);
        return ImmutableList.n(2, array);
    }

    /**
     * Copies the elements to an array, null-checks them and sorts the copy, so the input list is
     * left unchanged.
     */
    public static EmptyValue sortedCopyOf(Comparator comparator, List elements) {
        // Dereferencing comparator makes a null comparator throw NullPointerException before any
        // copying.
        comparator.getClass();
        Iterable iterable = (Iterable) elements;
        Collection collection;
        if (iterable instanceof Collection) {
            collection = (Collection)iterable;
        } else {
            Iterator iterator = iterable.iterator();
            collection = new ArrayList();
            iterator.getClass();
            while (iterator.hasNext()) {
                collection.add(iterator.next());
            }
        }

        Object[] array = collection.toArray();
        CoroutineUtils2.checkElementsNotNull(array.length, array);
        // Arrays.sort with a comparator is stable, so elements that compare equal keep their input
        // order.
        Arrays.sort(array, comparator);
        return ImmutableList.n(array.length, array);
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection newElements) {
        throw new UnsupportedOperationException();
    }

    /**
     * Goes through indexOf, which returns -1 for null, so contains(null) is false.
     */
    @Override
    public boolean contains(Object object) {
        return this.indexOf(object) >= 0;
    }

    @Override
    public final ImmutableList asFrozenList() {
        return this;
    }

    /**
     * Equal to any List with the same size whose elements match pairwise under
     * CloseUtil.elementsEqual; the element type of the other list does not matter.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof List)) {
            return false;
        } else {
            List that = (List) obj;
            int size = this.size();
            if (size != that.size()) {
                return false;
            } else if (that instanceof RandomAccess) {
                // A RandomAccess list is compared by index; otherwise both iterators advance in
                // step.
                for (int i = 0; i < size; ++i) {
                    if (!CloseUtil.elementsEqual(this.get(i), that.get(i))) {
                        return false;
                    }
                }

                return true;
            } else {
                Iterator otherIterator = this.iterator();
                Iterator thatIterator = that.iterator();

                // The sizes already match, so the loop returns true only when both iterators run
                // out together; the first differing pair exits the loop and reaches return false.
                do {
                    if (!otherIterator.hasNext()) {
                        return !thatIterator.hasNext();
                    }
                } while (thatIterator.hasNext() && CloseUtil.elementsEqual(otherIterator.next(), thatIterator.next()));

                return false;
            }
        }
    }

    /**
     * Writes size elements into dst from offset and returns the next free index: a size of 3 at
     * offset 2 fills slots 2 to 4 and returns 5. dst must have room, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    @Override
    public int copyInto(Object[] dst, int offset) {
        int size = this.size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = this.get(i);
        }
        return offset + size;
    }

    /**
     * Uses the List.hashCode formula (start at 1, then 31 * h + element hash), so it matches equal
     * lists of other List types. hashCode is called on each element directly, which relies on the
     * factories' non-null check.
     */
    @Override
    public final int hashCode() {
        int hashCode = 1;
        int size = this.size();

        for (int i = 0; i < size; ++i) {
            hashCode = 31 * hashCode + this.get(i).hashCode();
            hashCode = ~(~hashCode);
        }

        return hashCode;
    }

    @Override
    public int indexOf(Object target) {
        int i;
        // A null target returns -1 at once; otherwise the result is the first index where
        // target.equals(element) holds.
        if (target == null) {
            return -1;
        } else {
            int size = this.size();

            for (i = 0; i < size; ++i) {
                if (target.equals(this.get(i))) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public Iterator iterator() {
        return this.listIterator(0);
    }

    @Override
    public int lastIndexOf(Object target) {
        int i;
        if (target == null) {
            return -1;
        } else {
            // Scans from the end, so the last matching index is found first.
            for (i = this.size() - 1; i >= 0; --i) {
                if (target.equals(this.get(i))) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public final ObjIterator createIterator() {
        return this.listIterator(0);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    /**
     * The index is checked by checkElementIndex; an empty list then gets the shared iterator b,
     * and any other list gets a new DefaultKey starting at index.
     */
    @Override
    public final DefaultKey listIterator(int index) {
        LifecycleScopes.checkElementIndex(index, this.size());
        return this.isEmpty() ? ImmutableList.b : new DefaultKey(this, index);
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    /**
     * The range is checked first. For example, subList(1, 4) on a list of size 5 has length 3 and
     * gives a SlicedImmutableList starting at 1, while subList(0, 5) returns this list itself.
     */
    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        LifecycleScopes.checkFromToIndex(fromIndex, toIndex, this.size());
        int length = toIndex - fromIndex;
        if (length == this.size()) {
            return this;
        }
        if (length == 0) {
            return EmptyValue.EMPTY;
        }
        return new SlicedImmutableList(this, fromIndex, length);
    }

    @Override
    public ListIterator listIterator() {
        return this.listIterator(0);
    }

    static {
        // b is built over EMPTY at position 0 and is shared by every empty list's listIterator.
        b = new DefaultKey(EmptyValue.EMPTY, 0);
    }

    public static final DefaultKey b;
}
