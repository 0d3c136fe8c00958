package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * A coroutine mutex that records its owner. Locking is kotlinx.coroutines' own Mutex; owner is
 * the recorded holder, cleared through OWNER before an unlock.
 */
public class OwnerLock {
    public static final AtomicReferenceFieldUpdater<OwnerLock, Object> OWNER =
            AtomicReferenceFieldUpdater.newUpdater(OwnerLock.class, Object.class, "owner");

    public volatile Object owner;
    public final Mutex mutex;

    public OwnerLock(boolean locked) {
        this.mutex = MutexKt.Mutex(locked);
    }

    public void unlock(Object owner) {
        mutex.unlock(owner);
    }
}
