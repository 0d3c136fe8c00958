package app.core;

/**
 * Map storage walked by MapIterator: r counts modifications, f is the used length and c holds,
 * per slot, the hash position of its entry or a negative value once the entry is removed.
 */
public class QS {
    public int r;
    public int f;
    public int[] c = new int[0];
    public boolean readOnly;

    /**
     * Throws when the map has been made read-only.
     */
    public final void c() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Removes the entry in slot index.
     */
    public void m(int index) {
        this.c[index] = -1;
        this.r++;
    }
}
