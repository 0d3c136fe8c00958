package app.core;

/**
 * An immutable list over the first size elements of an array; EMPTY has none.
 */
public final class EmptyValue extends ImmutableList {
    public static final EmptyValue EMPTY = new EmptyValue(new Object[0], 0);
    public final Object[] array;
    public final int size;
    /** The size again, under the name the copied codec code reads. */
    public final int d;

    public EmptyValue(Object[] array, int size) {
        this.array = array;
        this.size = size;
        this.d = size;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + this.size);
        }
        return this.array[index];
    }

    @Override
    public int size() {
        return this.size;
    }

    /** The array is owned by this list, never a view into a larger one. */
    @Override
    public boolean isSubList() {
        return false;
    }
}
