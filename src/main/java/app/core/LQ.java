/*
 * Keeps a chain of NQ segments behind one atomic reference and forwards each call to the current
 * segment. When a segment cannot serve the call, the reference is swung by compare-and-set to the
 * successor that the segment's c() returns, and the call is retried there; no locks are taken.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LQ {

    public static final AtomicReferenceFieldUpdater a =
            AtomicReferenceFieldUpdater.newUpdater(LQ.class, Object.class,
                    "_cur$volatile");
    private volatile Object _cur$volatile = new NQ(8, false);

    public final boolean a(Runnable runnable) {
        while (true) {
            Object objLastIndex = a.get(this);
            // Result 0 ends with true, 1 moves to the next segment and retries, 2 ends with false,
            // and any other value retries on the same segment.
            int i = ((NQ) objLastIndex).a(runnable);
            if (i == 0) {
                return true;
            }
            if (i == 1) {
                NQ lockFreeSegmentNext = ((NQ) objLastIndex).c();
                // Spins until its own compare-and-set succeeds or another thread has already moved
                // the reference, so the move is done once, not repeated.
                while (!a.compareAndSet(this, objLastIndex, lockFreeSegmentNext) && a.get(this) == objLastIndex) {
                }
            } else if (i == 2) {
                return false;
            }
        }
    }

    public final void b() {
        while (true) {
            Object objLastIndex = a.get(this);
            if (((NQ) objLastIndex).b()) {
                return;
            }
            NQ lockFreeSegmentNext = ((NQ) objLastIndex).c();
            while (!a.compareAndSet(this, objLastIndex, lockFreeSegmentNext) && a.get(this) == objLastIndex) {
            }
        }
    }

    public final int c() {
        long state = NQ.f.get((NQ) a.get(this));
        // Subtracts the low 30-bit field of the packed state from the field above it, modulo 2^30;
        // for example, a low field of 1073741822 and a high field of 1 give 3.
        return (((int) ((state & 1152921503533105152L) >> 30)) - ((int) (state & 1073741823))) & 1073741823;
    }

    public final Object d() {
        while (true) {
            Object objLastIndex = a.get(this);
            Object element = ((NQ) objLastIndex).d();
            // NQ.g is a sentinel, not an element: it sends the loop on to the next segment.
            if (element != NQ.g) {
                return element;
            }
            NQ lockFreeSegmentNext = ((NQ) objLastIndex).c();
            while (!a.compareAndSet(this, objLastIndex, lockFreeSegmentNext) && a.get(this) == objLastIndex) {
            }
        }
    }
}
