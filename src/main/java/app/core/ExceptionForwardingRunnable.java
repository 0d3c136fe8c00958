package app.core;

/**
 * Runs a {@link Runnable} and reports an {@link Exception} it throws to the future held by a
 * {@link TaskQueue}: mode 0 reports and rethrows, mode 1 only reports, any other mode also
 * completes the future with {@code null} when the runnable finishes normally.
 */
public final class ExceptionForwardingRunnable implements Runnable {

    public final int mode;

    public final Runnable task;

    public final TaskQueue target;

    public ExceptionForwardingRunnable(Runnable runnable, TaskQueue handler, int i) {
        this.mode = i;
        this.task = runnable;
        this.target = handler;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Runnable task = this.task;
                try {
                    task.run();
                    return;
                } catch (Exception e) {
                    ((CompletableTask) target.future).setException(e);
                    // Rethrowing lets the executing thread see the failure too. Only Exception is
                    // reported; an Error passes through unreported.
                    throw e;
                }
            }
            case 1: {
                Runnable task = this.task;
                try {
                    task.run();
                } catch (Exception e) {
                    ((CompletableTask) target.future).setException(e);
                }
                // In this mode a normal finish leaves the future incomplete.
                return;
            }
            default: {
                Runnable task = this.task;
                CompletionOwner future = (CompletableTask) target.future;
                try {
                    task.run();
                    // The future is completed only after the task has returned normally.
                    future.set(null);
                } catch (Exception e) {
                    future.setException(e);
                }
                return;
            }
        }
    }
}
