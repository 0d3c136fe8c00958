/*
 * Continuation object for CloudSyncManager.pushAllWatchHistory, whose public fields are open to
 * code outside this class. When resumed, it stores the incoming result, sets the high bit of
 * stateBits and calls pushAllWatchHistory again with itself.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.google.firebase.firestore.CollectionReference;

public final class SuspendingReadState extends ContinuationImpl {
    public boolean started;
    public String label;
    public CloudSyncManager source;
    public List items;
    public CollectionReference reader;
    public Iterator iterator;
    public int count;
    public Object lastResult;
    public final CloudSyncManager owner;
    public int stateBits;
    public int index;
    public long offset;

    public SuspendingReadState(
            CloudSyncManager cloudsyncmanager,
            ContinuationImpl continuation3
    ) {
        super(
                continuation3
        );
        owner = cloudsyncmanager;
    }

    @Override
    public final Object invokeSuspend(
            Object obj
    ) {
        lastResult = obj;
        // Only the top bit, Integer.MIN_VALUE, is set here; the lower bits are kept.
        stateBits |= 0x80000000;
        return owner.pushAllWatchHistory(
                false,
                this
        );
    }
}
