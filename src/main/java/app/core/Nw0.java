package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The work manager (WorkManager's WorkManagerImpl); l runs its tasks one after another on a
 * background thread.
 */
public abstract class Nw0 extends CoroutineUtils2 {
    public final TaskExecutor l = new TaskExecutor();

    /** WorkManager's task executor: l runs a task on the task thread. */
    public static final class TaskExecutor {
        private final ExecutorService thread = Executors.newSingleThreadExecutor();

        public void l(Runnable task) {
            this.thread.execute(task);
        }
    }
}
