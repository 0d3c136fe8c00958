package app.core;

import java.util.Arrays;

/**
 * Builds an immutable list (Guava's ImmutableList.Builder in the copied code): add collects
 * elements, build returns them as an EmptyValue list (EMPTY when there are none), and copy starts
 * a new builder holding the same elements.
 */
public final class Copyable {
    public Object[] contents;
    public int size;

    public Copyable(int expectedSize) {
        this.contents = new Object[Math.max(expectedSize, 1)];
    }

    public Copyable add(Object element) {
        // Like Guava, a null element is rejected.
        element.getClass();
        if (this.size == this.contents.length) {
            this.contents = Arrays.copyOf(this.contents, this.size * 2 + 1);
        }
        this.contents[this.size++] = element;
        return this;
    }

    public EmptyValue build() {
        // Through ImmutableList, so that it is initialized before EmptyValue, its subclass, whose
        // EMPTY its static iterator reads.
        return ImmutableList.n(this.size, Arrays.copyOf(this.contents, this.size));
    }

    public Copyable copy() {
        Copyable copy = new Copyable(this.contents.length);
        System.arraycopy(this.contents, 0, copy.contents, 0, this.size);
        copy.size = this.size;
        return copy;
    }

    /** Adds every element of elements. */
    public Copyable d(Iterable elements) {
        for (Object element : elements) {
            add(element);
        }
        return this;
    }

    /** The same as build. */
    public EmptyValue g() {
        return build();
    }
}
