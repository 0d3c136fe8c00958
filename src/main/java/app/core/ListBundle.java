package app.core;

import java.util.List;
import kotlin.Lazy;

/**
 * entries, values and tags are fixed, while pending and ready can be reassigned. keys and
 * validated are built on first use.
 */
public final class ListBundle {
    public List pending;
    public List ready;
    public final List entries;
    public final List values;
    public final List tags;
    public final Lazy keys$delegate;
    public final Lazy validated$delegate;

    public ListBundle(List list, List list2, List list3, List list4, List list5) {
        this.entries = list;
        this.values = list2;
        this.tags = list3;
        this.pending = list4;
        this.ready = list5;
        this.keys$delegate = CoroutineUtils.lazy(new BundleInitializer(this, 0));
        this.validated$delegate = CoroutineUtils.lazy(new BundleInitializer(this, 1));
    }
}
