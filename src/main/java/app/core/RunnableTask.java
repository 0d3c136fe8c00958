/*
 * A delayed task that wraps a Runnable. run forwards to the wrapped Runnable, and toString
 * describes it by class name, identity hex, delay and blocking mode.
 */
package app.core;

public final class RunnableTask extends DelayedRunnable {
    public final Runnable task;

    public RunnableTask(Runnable runnable, long delayMillis, boolean blocking) {
        super(delayMillis, blocking);
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        // getSimpleName returns an empty string for anonymous classes, so the name part can be
        // blank.
        String simpleName = this.task.getClass().getSimpleName();
        sb.append(simpleName);
        sb.append('@');
        sb.append(Collectors.hexAddress(this.task));
        sb.append(", ");
        sb.append(this.delayMs);
        sb.append(", ");
        sb.append(this.repeating ? "Blocking" : "Non-blocking");
        sb.append(']');
        return sb.toString();
    }
}
