package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs a task and logs anything it throws before passing it on, so failures of scheduled tasks
 * are not lost silently.
 */
public final class SQ implements Runnable {
    private static final Logger log = Logger.getLogger(SQ.class.getName());
    public final Runnable task;

    public SQ(Runnable task) {
        EU.p(task, "task");
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable t) {
            log.log(Level.SEVERE, "Exception while executing runnable " + this.task, t);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        }
    }

    @Override
    public final String toString() {
        return "LogExceptionRunnable(" + this.task + ")";
    }
}
