/*
 * Singleton coroutine dispatcher that hands every block to the shared scheduler held by
 * SchedulerHolder and names itself Dispatchers.IO.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcher extends CoroutineDispatcher {
  public static final IoDispatcher INSTANCE = new IoDispatcher();

  @Override
  public final void dispatch(CoroutineContext context, Runnable block) {
    SchedulerHolder.INSTANCE.scheduler.dispatch(block, true, true);
  }

  @Override
  public final void dispatchYield(CoroutineContext context, Runnable block) {
    // Differs from dispatch only in the third scheduler argument, which is false here.
    SchedulerHolder.INSTANCE.scheduler.dispatch(block, true, false);
  }

  @Override
  public final CoroutineDispatcher limitedParallelism(int parallelism) {
    CloseUtil.checkParallelism(parallelism);
    // Requests at or above the pool maximum return this dispatcher unwrapped; smaller ones get the
    // base class limit.
    if (parallelism >= SchedulerConfig.maxPoolSize) return this;
    return super.limitedParallelism(parallelism);
  }

  @Override
  public final String toString() {
    return "Dispatchers.IO";
  }
}
