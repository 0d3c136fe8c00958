package app.core;

import kotlin.Unit;

/** Clears the lock's owner and releases the lock when the waiter is cancelled. */
public final class CancelHandler implements TriCallback {
    public final OwnerLock lock;
    public final CancelToken onCancelled;

    public CancelHandler(OwnerLock lock, CancelToken onCancelled) {
        this.lock = lock;
        this.onCancelled = onCancelled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // getClass() throws if onCancelled is null.
        this.onCancelled.getClass();
        // The owner is cleared before unlocking so the next holder's owner is not wiped.
        OwnerLock.OWNER.set(this.lock, null);
        this.lock.unlock(null);
        return Unit.INSTANCE;
    }
}
