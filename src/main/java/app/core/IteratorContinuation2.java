/*
 * Holds the state of a suspended CloudSyncManager.pushAllSources call: the iterator, list, current
 * source and name saved across suspension points, plus the resumed result and the state label.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation2 extends ContinuationImpl {

    public Object result;

    public int label;

    public final CloudSyncManager manager;

    public Iterator iterator;

    public List list;

    public IptvSource source;

    public String name;

    public IteratorContinuation2(CloudSyncManager cloudSyncManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = cloudSyncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, so pushAllSources reuses
        // this object and continues from the saved state instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.manager.pushAllSources(this);
    }
}
