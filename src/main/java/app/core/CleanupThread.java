/*
 * Runs one of two background loops, chosen by which constructor built the thread. The name-only
 * constructor sets mode 0: a worker that repeatedly takes nodes from NodeQueue under the shared
 * HeapNode lock and expires them. The group constructor sets mode 1: a thread that lowers its
 * priority and waits on itself until interrupted.
 */
package app.core;

import java.util.concurrent.locks.ReentrantLock;

public final class CleanupThread extends Thread {
    public final int mode;

    public CleanupThread(String s) {
        super(s);
        this.mode = 0;
    }

    public CleanupThread(ThreadGroup group, String s) {
        super(group, s);
        this.mode = 1;
    }

    // Mode 0 expires due nodes until the queue head is reached; mode 1 idles at low priority.
    @Override
    public final void run() {
        HeapNode node;
        // Case 0 never falls through, because its loop leaves only by the return below.
        switch(this.mode) {
            case 0: {
                while(true) {
                    // An interrupt while waiting is swallowed and the outer loop resumes, so
                    // interrupting does not stop a mode 0 thread.
                    try {
                        while(true) {
                            NodeQueue holder = HeapNode.holder;
                            ReentrantLock lock = HeapNode.lock;
                            lock.lock();
                            try {
                                // This runs while HeapNode.lock is held, so comparing with
                                // HeapNode.head and clearing it are atomic for other code taking
                                // that lock; a node identical to head, including both null, ends
                                // the thread.
                                node = NodeQueue.awaitNext();
                                if(node == HeapNode.head) {
                                    HeapNode.head = null;
                                    return;
                                }
                            }
                            finally {
                                lock.unlock();
                            }
                            if(node != null) {
                                // This is called after the lock is released, so expiry work does
                                // not block other users of HeapNode.lock.
                                node.onExpired();
                            }
                        }
                    }
                    catch(InterruptedException ignored) {
                    }
                }
            }
            default: {
                android.os.Process.setThreadPriority(19);
                Object monitor = this;
                synchronized(monitor) {
                    try {
                        while(true) {
                            // Waits forever; an interrupt breaks out and run then returns, ending
                            // the thread.
                            monitor.wait();
                        }
                    }
                    catch(InterruptedException ignored) {
                    }
                }
            }
        }
    }
}
