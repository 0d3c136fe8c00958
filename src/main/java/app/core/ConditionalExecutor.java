/*
 * Adapts a coroutine dispatcher to a plain java.util.concurrent.Executor. Each command goes to the
 * dispatcher when it reports that dispatch is needed for an empty coroutine context; otherwise it
 * runs at once on the calling thread.
 */
package app.core;

import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ConditionalExecutor implements Executor {

    public final CoroutineDispatcher scheduler;

    public ConditionalExecutor(CoroutineDispatcher scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void execute(Runnable command) {
        EmptyCoroutineContext executor = EmptyCoroutineContext.INSTANCE;
        CoroutineDispatcher scheduler = this.scheduler;
        if (CloseUtil.isDispatchNeeded(scheduler, executor)) {
            CloseUtil.dispatch(scheduler, executor, command);
        } else {
            command.run();
        }
    }

    @Override
    public final String toString() {
        // Printing the executor shows the dispatcher it wraps.
        return scheduler.toString();
    }
}
