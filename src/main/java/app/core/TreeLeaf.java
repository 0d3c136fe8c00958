/*
 * An MP4 leaf box of kind 1, printed as its type string.
 */
package app.core;

/**
 * An MP4 leaf box.
 */
public final class TreeLeaf extends TreeElement {
    public TreeLeaf(int id) {
        super(id, 1);
    }

    public final String toString() {
        return TreeElement.typeName(this.id);
    }
}
