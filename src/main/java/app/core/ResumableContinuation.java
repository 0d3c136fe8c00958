package app.core;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableContinuation extends ContinuationImpl {
    public long label;
    public final IptvSyncService owner;
    public List pendingList;
    public Object result;
    public int stateBits;

    public ResumableContinuation(IptvSyncService iptvSyncService, ContinuationImpl completion) {
        super(completion);
        this.owner = iptvSyncService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of stateBits before re-entering owner.storeVods with this
        // continuation. 0L and null are passed on every resume.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.storeVods$dorrorio_app(0L, null, this);
    }
}
