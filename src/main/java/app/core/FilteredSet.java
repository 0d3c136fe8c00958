/*
 * Live view over a backing set that shows only the elements the predicate accepts. Reads such as
 * size, isEmpty, contains and iteration go back to the backing set on every call and apply the
 * predicate, so nothing is cached. Writes also go to the backing set. add and addAll run each
 * element through the predicate first. clear, remove, removeAll and retainAll only touch elements
 * the predicate accepts and leave refused elements in place.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredSet extends AbstractCollection implements Set {
    public final Set unfiltered;
    public final ItemFilter predicate;

    public FilteredSet(Set set, ItemFilter predicate) {
        this.unfiltered = set;
        this.predicate = predicate;
    }

    @Override
    public final boolean add(Object obj) {
        LifecycleScopes.checkArgument(this.predicate.apply(obj));
        return this.unfiltered.add(obj);
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Every element is checked before addAll is called, so the check runs ahead of any change
        // to the backing set.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            LifecycleScopes.checkArgument(this.predicate.apply(it.next()));
        }
        return this.unfiltered.addAll(collection);
    }

    @Override
    public final void clear() {
        Collection collection = this.unfiltered;
        boolean z = collection instanceof RandomAccess;
        ItemFilter pred = this.predicate;
        // Random-access lists are compacted in place: refused elements shift down to write index
        // i, then everything from i on is cleared at once. With [a,B,c,D] and capitals matching, a
        // stays at 0, c moves to 1, and the range [2,4) is cleared, leaving [a,c].
        if (z && (collection instanceof List)) {
            List list = (List) collection;
            pred.getClass();
            int i = 0;
            for (int i2 = 0; i2 < list.size(); i2++) {
                Object obj = list.get(i2);
                if (!pred.apply(obj)) {
                    if (i2 > i) {
                        try {
                            // If the list rejects set, the rest of the work goes to
                            // Builders.slowRemoveIf, starting from the current write and read
                            // positions, and clear returns without the sublist step.
                            list.set(i, obj);
                        } catch (IllegalArgumentException | UnsupportedOperationException unused) {
                            Builders.slowRemoveIf(list, pred, i, i2);
                            return;
                        }
                    }
                    i++;
                }
            }
            list.subList(i, list.size()).clear();
            return;
        }
        // Other collections drop matching elements through their own iterator.
        Iterator it = collection.iterator();
        pred.getClass();
        while (it.hasNext()) {
            if (pred.apply(it.next())) {
                it.remove();
            }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        Collection collection = this.unfiltered;
        collection.getClass();
        boolean z = false;
        // A backing set that throws on the argument's type or on null counts as not containing it.
        try {
            z = collection.contains(obj);
        } catch (ClassCastException unused) {
        } catch (NullPointerException unused2) {
        }
        // An element is in the view only if the backing set holds it and the predicate accepts it.
        if (z) {
            return this.predicate.apply(obj);
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return IntCodes.setEquals(this, obj);
    }

    @Override
    public final int hashCode() {
        return IntCodes.setHashCode(this);
    }

    @Override
    public final boolean isEmpty() {
        Iterator it = this.unfiltered.iterator();
        ItemFilter elementPredicate = this.predicate;
        LifecycleScopes.checkNotNull(elementPredicate, "predicate");
        // Scans for the index of the first accepted element and stops there; -1 after a full pass
        // means the view is empty.
        int i = -1;
        int i2 = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (elementPredicate.apply(it.next())) {
                i = i2;
                break;
            }
            i2++;
        }
        return !(i != -1);
    }

    @Override
    public final Iterator iterator() {
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        ItemFilter pred = this.predicate;
        pred.getClass();
        return new FilteredIterator(it, pred);
    }

    @Override
    public final boolean remove(Object obj) {
        // Only elements visible in the view can be removed; a backing element the predicate
        // refuses stays even when asked for.
        return contains(obj) && this.unfiltered.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        boolean z;
        Iterator it = this.unfiltered.iterator();
        boolean z2 = false;
        while (it.hasNext()) {
            Object next = it.next();
            // Removes elements that are both accepted and in the given collection; the result is
            // true if at least one was removed.
            if (this.predicate.apply(next) && collection.contains(next)) {
                it.remove();
                z = true;
            } else {
                z = false;
            }
            z2 |= z;
        }
        return z2;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        boolean z;
        Iterator it = this.unfiltered.iterator();
        boolean z2 = false;
        while (it.hasNext()) {
            Object next = it.next();
            // Removes accepted elements missing from the given collection; refused elements stay
            // whatever the collection holds.
            if (this.predicate.apply(next) && !collection.contains(next)) {
                it.remove();
                z = true;
            } else {
                z = false;
            }
            z2 |= z;
        }
        return z2;
    }

    @Override
    public final int size() {
        // The size comes from a full pass over the backing set, so it costs time linear in the
        // backing set's size.
        Iterator it = this.unfiltered.iterator();
        int i = 0;
        while (it.hasNext()) {
            if (this.predicate.apply(it.next())) {
                i++;
            }
        }
        return i;
    }

    @Override
    public final Object[] toArray() {
        Iterator it = iterator();
        // The filtered elements are collected into a list first, because their count is only known
        // after a scan.
        ArrayList arrayList = new ArrayList();
        while (((LazyIterator) it).hasNext()) {
            arrayList.add(((LazyIterator) it).next());
        }
        return arrayList.toArray();
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        Iterator it = iterator();
        ArrayList arrayList = new ArrayList();
        while (((LazyIterator) it).hasNext()) {
            arrayList.add(((LazyIterator) it).next());
        }
        // The given array is filled or replaced following the List.toArray(T[]) contract of the
        // temporary list.
        return arrayList.toArray(objArr);
    }
}
