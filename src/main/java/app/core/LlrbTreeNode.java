package app.core;

/**
 * A non-empty node of a left-leaning red-black tree: key, value and the two subtrees. Nodes are
 * replaced, not changed, except that a new node's left subtree may be set once.
 */
public abstract class LlrbTreeNode implements TreeBase {
    public final Object key;
    public final Object value;
    public TreeBase left;
    public final TreeBase right;

    public LlrbTreeNode(Object key, Object value, TreeBase left, TreeBase right) {
        this.key = key;
        this.value = value;
        this.left = left;
        this.right = right;
    }

    public abstract boolean isNil();

    public abstract LlrbTreeNode replace(Object newKey, Object newValue, TreeBase newLeft, TreeBase newRight);

    /** 1 for a red node, 2 for a black one. */
    public abstract int kind();

    public abstract void setLeft(LlrbTreeNode left);
}
