/*
 * Tree container node that holds child leaves and child container nodes in separate lists and
 * finds either kind by id.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;

public final class TreeNode extends TreeElement {
    public final ArrayList containers;
    public final ArrayList leaves;
    /**
     * Set once at construction; toString does not include it.
     */
    public final long startTime;

    public TreeNode(int i, long j) {
        // Passes the node's id and the fixed value 2 to the TreeElement base.
        super(i, 2);
        this.startTime = j;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    public final String toString() {
        // Prints the type name for the id, followed by both child lists.
        return TreeElement.typeName(this.id) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
    }

    /**
     * Linear scan that returns the first child container with this id, or null; with duplicate ids
     * only the earliest is found.
     */
    public final TreeNode findContainer(int i) {
        ArrayList arrayList = this.containers;
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            TreeNode treeNode = (TreeNode) arrayList.get(i2);
            if (treeNode.id == i) {
                return treeNode;
            }
        }
        return null;
    }

    /**
     * Same lookup as findContainer, but over the leaf list.
     */
    public final TreeLeaf findLeaf(int i) {
        ArrayList arrayList = this.leaves;
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            TreeLeaf treeLeaf = (TreeLeaf) arrayList.get(i2);
            if (treeLeaf.id == i) {
                return treeLeaf;
            }
        }
        return null;
    }
}
