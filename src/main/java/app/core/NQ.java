package app.core;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * One ring of a lock-free task queue (kotlinx.coroutines' LockFreeTaskQueueCore). The state long
 * keeps the head in bits 0-29, the tail in bits 30-59, then a frozen bit and a closed bit; a full
 * or frozen ring is copied into one twice its size (c()).
 * a(): 0 added, 1 frozen (move to c()), 2 closed. d(): the element, null when empty, g when frozen.
 */
public final class NQ {
    public static final AtomicLongFieldUpdater f = AtomicLongFieldUpdater.newUpdater(NQ.class, "_state");
    private static final AtomicReferenceFieldUpdater NEXT =
            AtomicReferenceFieldUpdater.newUpdater(NQ.class, Object.class, "_next");
    public static final x1 g = new x1("REMOVE_FROZEN", 3);

    private static final int MAX_CAPACITY_MASK = (1 << 30) - 1;
    private static final long HEAD_MASK = MAX_CAPACITY_MASK;
    private static final int TAIL_SHIFT = 30;
    private static final long TAIL_MASK = ((long) MAX_CAPACITY_MASK) << TAIL_SHIFT;
    private static final long FROZEN_MASK = 1L << 60;
    private static final long CLOSED_MASK = 1L << 61;
    private static final int MIN_ADD_SPIN_CAPACITY = 1024;

    private final int capacity;
    private final boolean singleConsumer;
    private final int mask;
    private final AtomicReferenceArray array;
    private volatile long _state;
    private volatile Object _next;

    public NQ(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        this.mask = capacity - 1;
        this.array = new AtomicReferenceArray(capacity);
        if (mask > MAX_CAPACITY_MASK || (capacity & mask) != 0) {
            throw new IllegalStateException("Check failed.");
        }
    }

    private static int head(long state) {
        return (int) (state & HEAD_MASK);
    }

    private static int tail(long state) {
        return (int) ((state & TAIL_MASK) >> TAIL_SHIFT);
    }

    private static long withHead(long state, int head) {
        return (state & ~HEAD_MASK) | head;
    }

    private static long withTail(long state, int tail) {
        return (state & ~TAIL_MASK) | (((long) tail) << TAIL_SHIFT);
    }

    /** addLast */
    public final int a(Object element) {
        while (true) {
            long state = f.get(this);
            if ((state & (FROZEN_MASK | CLOSED_MASK)) != 0) {
                return (state & CLOSED_MASK) != 0 ? 2 : 1;
            }
            int head = head(state);
            int tail = tail(state);
            if (((tail + 2) & mask) == (head & mask)) {
                return 1;
            }
            if (!singleConsumer && array.get(tail & mask) != null) {
                // Freeze and copy when the ring is small or over half full; otherwise wait for the
                // consumer to clear the cell.
                if (capacity < MIN_ADD_SPIN_CAPACITY || ((tail - head) & MAX_CAPACITY_MASK) > (capacity >> 1)) {
                    return 1;
                }
                continue;
            }
            int newTail = (tail + 1) & MAX_CAPACITY_MASK;
            if (f.compareAndSet(this, state, withTail(state, newTail))) {
                array.set(tail & mask, element);
                // A copy made before the element was stored holds a placeholder: fill it there too.
                NQ cur = this;
                while ((f.get(cur) & FROZEN_MASK) != 0) {
                    cur = cur.c().fillPlaceholder(tail, element);
                    if (cur == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    private NQ fillPlaceholder(int index, Object element) {
        Object old = array.get(index & mask);
        if (old instanceof Placeholder && ((Placeholder) old).index == index) {
            array.set(index & mask, element);
            return this;
        }
        return null;
    }

    /** close: true once closed, false when the ring is frozen (close the next one). */
    public final boolean b() {
        while (true) {
            long state = f.get(this);
            if ((state & CLOSED_MASK) != 0) {
                return true;
            }
            if ((state & FROZEN_MASK) != 0) {
                return false;
            }
            if (f.compareAndSet(this, state, state | CLOSED_MASK)) {
                return true;
            }
        }
    }

    /** next: freezes this ring and gives its (once made) copy. */
    public final NQ c() {
        long state;
        while (true) {
            state = f.get(this);
            if ((state & FROZEN_MASK) != 0 || f.compareAndSet(this, state, state | FROZEN_MASK)) {
                state |= FROZEN_MASK;
                break;
            }
        }
        while (true) {
            NQ next = (NQ) NEXT.get(this);
            if (next != null) {
                return next;
            }
            NEXT.compareAndSet(this, null, copy(state));
        }
    }

    private NQ copy(long state) {
        NQ next = new NQ(capacity * 2, singleConsumer);
        int index = head(state);
        int tail = tail(state);
        while ((index & mask) != (tail & mask)) {
            Object value = array.get(index & mask);
            next.array.set(index & next.mask, value != null ? value : new Placeholder(index));
            index++;
        }
        f.set(next, state & ~FROZEN_MASK);
        return next;
    }

    /** removeFirstOrNull */
    public final Object d() {
        while (true) {
            long state = f.get(this);
            if ((state & FROZEN_MASK) != 0) {
                return g;
            }
            int head = head(state);
            int tail = tail(state);
            if ((tail & mask) == (head & mask)) {
                return null;
            }
            Object element = array.get(head & mask);
            if (element == null) {
                if (singleConsumer) {
                    return null;
                }
                continue;
            }
            if (element instanceof Placeholder) {
                return null;
            }
            int newHead = (head + 1) & MAX_CAPACITY_MASK;
            if (f.compareAndSet(this, state, withHead(state, newHead))) {
                array.set(head & mask, null);
                return element;
            }
            if (!singleConsumer) {
                continue;
            }
            NQ cur = this;
            while (cur != null) {
                cur = cur.removeSlowPath(newHead);
            }
            return element;
        }
    }

    private NQ removeSlowPath(int newHead) {
        while (true) {
            long state = f.get(this);
            if ((state & FROZEN_MASK) != 0) {
                return c().removeSlowPath(newHead);
            }
            if (f.compareAndSet(this, state, withHead(state, newHead))) {
                array.set(head(state) & mask, null);
                return null;
            }
        }
    }

    /** Stands in a copied cell whose element was not stored yet; index is the unmasked position. */
    static final class Placeholder {
        final int index;

        Placeholder(int index) {
            this.index = index;
        }
    }
}
