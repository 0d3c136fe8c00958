package app.core;

/**
 * A document referenced by a query target: the document key and the target id.
 */
public final class ViewSnapshotKey {
    public final Object key;
    public final int targetId;

    public ViewSnapshotKey(Object key, int targetId) {
        this.key = key;
        this.targetId = targetId;
    }
}
