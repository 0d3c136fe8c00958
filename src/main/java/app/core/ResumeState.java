/*
 * Continuation object for SyncManager.syncAll. When resumed, it records the incoming result, sets
 * the high bit of stateBits and calls syncAll again with itself.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeState extends ContinuationImpl {
    public boolean started;
    public AtomicInteger counter;
    public Object lastResult;
    public final SyncManager owner;
    public int stateBits;

    public ResumeState(
            SyncManager syncmanager,
            ContinuationImpl continuation3
    ) {
        super(
                continuation3
        );
        owner = syncmanager;
    }

    @Override
    public final Object invokeSuspend(
            Object obj
    ) {
        lastResult = obj;
        // 0x80000000 is Integer.MIN_VALUE, the only bit set here; the other bits are left
        // untouched.
        stateBits |= 0x80000000;
        return owner.syncAll(
                false,
                this
        );
    }
}
