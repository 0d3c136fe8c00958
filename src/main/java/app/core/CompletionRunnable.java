/*
 * Completes a CompletionOwner with the resolved value of an ExecutingFuture, but only while the
 * owner's waiters field still points at this runnable. Completion runs only when the helper's
 * compare-and-set from this runnable to that value succeeds, so a competing completion wins
 * cleanly.
 */
package app.core;

public final class CompletionRunnable implements Runnable {
    public final CompletionOwner owner;
    public final ExecutingFuture value;

    public CompletionRunnable(CompletionOwner owner, ExecutingFuture executingFuture) {
        this.owner = owner;
        this.value = executingFuture;
    }

    @Override
    public final void run() {
        CompletionOwner owner = this.owner;
        if (owner.waiters == this) {
            Object obj = FutureSupport.resolveValue(this.value);
            if (FutureSupport.helper.compareAndSetValue(owner, this, obj)) {
                FutureSupport.complete(owner);
            }
        }
    }
}
