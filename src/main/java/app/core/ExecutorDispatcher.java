/*
 * Runs coroutine tasks on the executor held in the public dispatcher field, which must be set
 * before anything is dispatched. A normal dispatch passes 2 and a yield passes 6 to
 * ExecutorHolder.submit.
 */
package app.core;

import java.util.concurrent.Executor;
import kotlin.coroutines.CoroutineContext;

public abstract class ExecutorDispatcher extends CloseableDispatcher {
    
    public ExecutorHolder dispatcher;

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        ExecutorHolder.submit(dispatcher, runnable, 2);
    }

    @Override
    public final Executor getExecutor() {
        return dispatcher;
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        ExecutorHolder.submit(dispatcher, runnable, 6);
    }
    
}
