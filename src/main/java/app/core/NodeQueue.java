package app.core;

import java.util.concurrent.TimeUnit;

/**
 * The queue of HeapNode timeouts (okio's AsyncTimeout companion). awaitNext is called with
 * HeapNode.lock held.
 */
public final class NodeQueue {
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);

    /**
     * Removes and returns the first node whose deadline has passed. Returns null after waiting when
     * none is due yet, and head itself when the queue stayed empty for the whole idle timeout (or
     * there is no queue), which tells the watcher to stop.
     */
    public static HeapNode awaitNext() throws InterruptedException {
        HeapNode head = HeapNode.head;
        if (head == null) {
            return null;
        }
        HeapNode node = head.next;
        if (node == null) {
            long startNanos = System.nanoTime();
            HeapNode.condition.await(IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            return head.next == null && System.nanoTime() - startNanos >= IDLE_TIMEOUT_NANOS ? head : null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            HeapNode.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
