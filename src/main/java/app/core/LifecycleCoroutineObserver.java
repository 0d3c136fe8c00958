package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

/**
 * Cancels the coroutine context's job once the lifecycle is destroyed.
 */
public final class LifecycleCoroutineObserver implements TaskCallback, ScopeProvider {
   public final LifecycleTracker registry;
   public final CoroutineContext context;

   public LifecycleCoroutineObserver(LifecycleTracker registry, CoroutineContext coroutineContext) {
      RuntimeChecks.checkNotNullParameter(coroutineContext, "coroutineContext");
      this.registry = registry;
      this.context = coroutineContext;
      // If the tracker is already destroyed when this is built, the job is cancelled at once.
      if (registry.state == LifecycleState.DESTROYED) {
         Job job = (Job) coroutineContext.get(Job.Key);
         if (job != null) {
            job.cancel(null);
         }
      }

   }

   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.context;
   }

   @Override
   public final void onResult(LifecycleSource source, LifecycleEvent event) {
      LifecycleTracker registry = this.registry;
      // At or below DESTROYED, this observer unregisters itself and cancels the job. A context
      // with no job is left as it is.
      if (registry.state.compareTo(LifecycleState.DESTROYED) <= 0) {
         registry.removeObserver(this);
         Job job = (Job) this.context.get(Job.Key);
         if (job != null) {
            job.cancel(null);
         }
      }

   }
}
