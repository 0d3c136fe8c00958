/*
 * LLRB tree node that caches the size of its subtree. size() computes left + 1 + right on its
 * first call and stores the result, after which setLeft is refused so the cached value cannot go
 * stale. replace builds a new node and keeps this node's key, value or child for each argument
 * passed as null.
 */
package app.core;

public final class SizedTreeNode extends LlrbTreeNode {

    @Override
    public final boolean isNil() {
        return false;
    }

    @Override
    public final LlrbTreeNode replace(Object newKey, Object newValue, TreeBase newLeft, TreeBase newRight) {
        // Any null argument keeps this node's value, so callers pass only the parts that change.
        return new SizedTreeNode(newKey == null ? this.key : newKey, newValue == null ? this.value : newValue, newLeft == null ? this.left : newLeft, newRight == null ? this.right : newRight);
    }

    @Override
    public final int kind() {
        return 2;
    }

    public SizedTreeNode(Object key, Object value, TreeBase left, TreeBase right) {
        super(key, value, left, right);
    }

    @Override
    public final void setLeft(LlrbTreeNode left) {
        // After size has been cached, a new left child would leave the count wrong, so the change
        // throws instead.
        if(this.size != -1) {
            throw new IllegalStateException("Can\'t set left after using size");
        }

        this.left = left;
    }

    @Override
    public final int size() {
        // A left subtree of size 2 and an empty right subtree of size 0 give 3; each child works
        // out and caches its own size recursively.
        if(this.size == -1) {
            this.size = this.left.size() + 1 + this.right.size();
        }

        return this.size;
    }

    // -1 until the size has been computed once.
    public int size = -1;
}
