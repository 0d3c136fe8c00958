package app.core;

import java.util.HashMap;

/**
 * Keeps the running work by id (foreground work apart) and stops it.
 */
public final class WorkProcessor {
    public final Object lock = new Object();
    public final HashMap<String, Thread> foregroundWork = new HashMap<>();
    public final HashMap<String, Thread> enqueuedWork = new HashMap<>();

    /** Moves running work to the foreground: it is then stopped as foreground work. */
    public final void startForeground(String id, ForegroundSpec spec) {
        synchronized (this.lock) {
            Thread worker = this.enqueuedWork.remove(id);
            if (worker != null) {
                this.foregroundWork.put(id, worker);
            }
        }
    }

    public final boolean stopForegroundWork(String id) {
        synchronized (this.lock) {
            return interrupt(this.foregroundWork.remove(id));
        }
    }

    public final boolean stopWork(String id) {
        synchronized (this.lock) {
            return interrupt(this.enqueuedWork.remove(id));
        }
    }

    private static boolean interrupt(Thread worker) {
        if (worker == null) {
            return false;
        }
        worker.interrupt();
        return true;
    }
}
