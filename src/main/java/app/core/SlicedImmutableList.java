package app.core;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * A view over backing positions offset to offset+length-1 of another ImmutableList. Nothing is copied
 * out of the backing list.
 */
public final class SlicedImmutableList extends ImmutableList {
    public final transient int offset;
    public final transient int length;
    public final ImmutableList list;

    public SlicedImmutableList(ImmutableList list, int offset, int length) {
        this.list = list;
        this.offset = offset;
        this.length = length;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // The index is checked against length, not the backing size. For example, with offset 2
        // and length 3, get(0) reads index 2 and get(3) is rejected.
        LifecycleScopes.checkIndex(i, this.length);
        return this.list.get(i + this.offset);
    }

    @Override
    public final boolean isSubList() {
        return true;
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override // java.util.List, java.util.Collection
    public final int size() {
        return this.length;
    }

    @Override
    public final Object[] internalArray() {
        return this.list.internalArray();
    }

    @Override
    public final int internalArrayEnd() {
        // The end bound is the start from internalArrayStart() plus length. With backing start 0,
        // offset 2 and length 3, the start is 2 and the end 5.
        return this.list.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.list.internalArrayStart() + this.offset;
    }

    @Override // java.lang.Iterable, java.util.Collection
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public final ImmutableList subList(int i, int i2) {
        // Bounds are checked against this slice, then shifted by offset and cut from the backing
        // list. Slices of slices therefore stay one level deep.
        LifecycleScopes.checkRange(i, i2, this.length);
        ImmutableList source = this.list;
        int start = this.offset;
        return source.subList(i + start, i2 + start);
    }
}
