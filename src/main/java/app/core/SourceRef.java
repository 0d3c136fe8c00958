package app.core;

/**
 * A child job in its parent's child list (kotlinx.coroutines' ChildHandleNode).
 */
public final class SourceRef {
    public final JobSupport child;
    public final RequestInfo.ChildList list;

    public SourceRef(JobSupport child, RequestInfo.ChildList list) {
        this.child = child;
        this.list = list;
    }
}
