/*
 * Sorted set of keys held in an ImmutableTree whose values are null. Adding and removing wrap the
 * tree that the tree's insert or remove returns in a new set, and equality and hashing defer to
 * the tree.
 */
package app.core;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SortedImmutableSet implements Iterable {
    public final ImmutableTree tree;

    public SortedImmutableSet(ImmutableTree immutableTree) {
        this.tree = immutableTree;
    }

    public final SortedImmutableSet headSet(Object obj) {
        // Adds obj by inserting it with a null value, then wraps the resulting tree.
        return new SortedImmutableSet(this.tree.insert(obj, null));
    }

    @Override
    public final Iterator iterator() {
        return new TargetIterator(this.tree.iterator());
    }

    public final TargetIterator iteratorFrom(ViewSnapshotKey viewSnapshotKey) {
        return new TargetIterator(this.tree.iteratorFrom(viewSnapshotKey));
    }

    public final SortedImmutableSet without(Object obj) {
        ImmutableTree immutableTree = this.tree;
        ImmutableTree immutableTree2 = immutableTree.remove(obj);
        // When remove hands back the same tree, this set itself is returned, so an unchanged
        // result can be detected by identity.
        if (immutableTree2 == immutableTree) {
            return this;
        }
        return new SortedImmutableSet(immutableTree2);
    }

    public SortedImmutableSet(Comparator comparator, List list) {
        ImmutableTree immutableTree;
        Map map = Collections.EMPTY_MAP;
        int size = list.size();
        // small inputs use an array-backed tree
        if (size < 25) {
            Collections.sort(list, comparator);
            int size2 = list.size();
            Object[] objArr = new Object[size2];
            Object[] objArr2 = new Object[size2];
            Iterator it = list.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object next = it.next();
                objArr[i] = next;
                Object value = map.get(next);
                objArr2[i] = value;
                i++;
            }
            immutableTree = new ArrayNode(comparator, objArr, objArr2);
        } else {
            immutableTree = ScopeRegistry.buildFrom(list, map, comparator);
        }
        this.tree = immutableTree;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SortedImmutableSet)) {
            return false;
        }
        return this.tree.equals(((SortedImmutableSet) obj).tree);
    }

    @Override
    public final int hashCode() {
        return this.tree.hashCode();
    }
}
