package app.core;

import java.util.concurrent.Executor;

/**
 * The executor behind ExecutorDispatcher. submit runs a block on it; the flags (2 for a
 * dispatch, 6 for a yield) only say how the block was handed in.
 */
public class ExecutorHolder implements Executor {
    public final Executor executor;

    public ExecutorHolder(Executor executor) {
        this.executor = executor;
    }

    public static void submit(ExecutorHolder holder, Runnable runnable, int flags) {
        holder.execute(runnable);
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
