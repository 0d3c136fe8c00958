/*
 * Exposes a ByteBlock array as a random-access list. get and count read the array directly, while
 * the search methods reject non-ByteBlock arguments before delegating to AbstractListBase.
 */
package app.core;

import java.util.RandomAccess;

public final class ParallelArrayList extends AbstractListBase implements RandomAccess {
    public final ByteBlock[] elements;
    public final int[] indices;

    public ParallelArrayList(ByteBlock[] elements, int[] indices) {
        super(0);
        this.elements = elements;
        this.indices = indices;
    }

    @Override
    public final boolean contains(Object element) {
        // Any other type, null included, yields false or -1 without reaching the base search.
        return element instanceof ByteBlock ? super.contains(((ByteBlock)element)) : false;
    }

    @Override
    public final Object get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return this.elements[index];
    }

    @Override  // app.core.AbstractListBase
    public final int count() {
        return this.elements.length;
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof ByteBlock ? super.indexOf(((ByteBlock)element)) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof ByteBlock ? super.lastIndexOf(((ByteBlock)element)) : -1;
    }
}
