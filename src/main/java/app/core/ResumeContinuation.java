/*
 * Continuation frame for a suspending call in CoroutineOwner. It keeps the pending item, the last
 * result and label across suspension, and when resumed it re-enters owner.resume with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public PendingItem pendingItem;
    public Object result;
    public int label;
    public final CoroutineOwner owner;

    public ResumeContinuation(CoroutineOwner coroutineOwner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit of label and keeps the lower bits as they were.
        this.label |= 0x80000000;
        return this.owner.resume(this);
    }
}
