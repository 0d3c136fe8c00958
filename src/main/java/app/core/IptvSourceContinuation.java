/*
 * Coroutine continuation for SyncManager.syncCategory$dorrorio_app: its fields keep that call's
 * source, strings, throttle, page, sync state and numbers across suspensions, and resuming
 * re-enters the method with this object.
 */
package app.core;

import tv.dorrorio.app.data.model.iptv.IptvSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IptvSourceContinuation extends ContinuationImpl {
    public IptvSource L$0;
    public String L$1;
    public String L$2;
    public PortalThrottle L$3;
    public VodPage L$4;
    public CategorySyncState L$5;
    public long J$0;
    public int I$0;
    public Object result;
    public int state;
    public final SyncManager syncManager;

    public IptvSourceContinuation(SyncManager syncManager, ContinuationImpl continuation3) {
        super(continuation3);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of state is set before re-entering syncCategory with this continuation as
        // its last argument.
        this.state |= Integer.MIN_VALUE;
        return this.syncManager.syncCategory$dorrorio_app(null, null, null, null, this);
    }
}
