/*
 * Continuation state for IptvSyncService's suspending loadSources call, with fields for a source,
 * a list of sources, the last result and the state label.
 */
package app.core;

import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceLoadContinuation extends ContinuationImpl {

    public final IptvSyncService owner;

    public IptvSource source;
    public List sources;

    public Object result;
    public int label;

    public SourceLoadContinuation(IptvSyncService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this call as a resumption of the suspended load.
        this.label |= 0x80000000;
        // Passes this object back to loadSources so that it can read the stored result and the
        // flagged label.
        return LoadSourcesKt.loadSources(this.owner, null, this);
    }
}
