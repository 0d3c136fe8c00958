/*
 * Pairs a te continuation with a mode number. k() is the only method that acts on the
 * continuation, and j() answers true only for mode 0 and false for every other mode.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 cancels the continuation when k() runs. Any other mode resumes it with Unit.INSTANCE.
 */
public final class ResumeHandler extends zM {
    public final int mode;
    public final te continuation;

    public ResumeHandler(final te continuation, final int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final boolean j() {
        switch (this.mode) {
            default: {
                return false;
            }
            case 0: {
                return true;
            }
        }
    }

    @Override
    public final void k(final Throwable t) {
        switch (this.mode) {
            case 0: {
                final IM job = this.i();
                final te continuation = this.continuation;
                // The throwable from q(job) is what the steps below pass on, either stored in the
                // field of d or given to n().
                final Throwable cancellation = continuation.q(job);
                if (continuation.w()) {
                    final ar dispatched = (ar)continuation.d;
                    // Hand the cancellation to the dispatched continuation, retrying on lost races
                    retry:
                    while (true) {
                        final AtomicReferenceFieldUpdater updater = ar.r;
                        final Object current = updater.get(dispatched);
                        final x1 marker = Ne0.b;
                        // If the field holds the Ne0.b marker, the inner loop keeps trying to swap
                        // in the throwable while the marker is still there. On success the method
                        // returns without calling n(); if another thread changed the field first,
                        // the outer loop reads it again.
                        if (Intrinsics.areEqual(current, marker)) {
                            do {
                                if (updater.compareAndSet(dispatched, marker, cancellation)) {
                                    return;
                                }
                            } while (updater.get(dispatched) == marker);
                            continue;
                        }
                        // A Throwable already in the field means one was stored earlier, so this
                        // call returns and leaves it in place.
                        if (current instanceof Throwable) {
                            return;
                        }
                        // Any other value is swapped for null, and only after that succeeds does
                        // control reach n() below; if the field changed in the meantime, the outer
                        // loop goes round again.
                        do {
                            if (updater.compareAndSet(dispatched, current, null)) {
                                break retry;
                            }
                        } while (updater.get(dispatched) == current);
                    }
                }
                continuation.n(cancellation);
                if (!continuation.w()) {
                    continuation.o();
                }
                return;
            }
            default: {
                Unit unit = Unit.INSTANCE;
                this.continuation.resumeWith(unit);
                return;
            }
        }
    }
}
