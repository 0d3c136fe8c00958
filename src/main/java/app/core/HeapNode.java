package app.core;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A timeout waiting in the queue that CleanupThread watches (okio's AsyncTimeout in the copied
 * code). Nodes hang off head in deadline order; lock guards the queue and condition wakes the
 * watcher. holder is the queue itself (NodeQueue), and a node whose deadline passes is taken off
 * and told by onExpired.
 */
public class HeapNode {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static final NodeQueue holder = new NodeQueue();
    public static HeapNode head;

    public HeapNode next;
    /** System.nanoTime() at which this node expires. */
    public long timeoutAt;

    /**
     * Called on the watcher thread, outside the lock, once the deadline has passed.
     */
    public void onExpired() {
    }
}
