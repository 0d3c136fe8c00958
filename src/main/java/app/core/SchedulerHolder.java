package app.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * The scheduler under IoDispatcher. Blocks go to kotlinx.coroutines' own IO pool; fair=false is a
 * yield.
 */
public final class SchedulerHolder {
    public static final SchedulerHolder INSTANCE = new SchedulerHolder();
    public final Scheduler scheduler = new Scheduler();

    public static final class Scheduler {
        public void dispatch(Runnable block, boolean blocking, boolean fair) {
            if (fair) {
                Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, block);
            } else {
                Dispatchers.getIO().dispatchYield(EmptyCoroutineContext.INSTANCE, block);
            }
        }
    }
}
