package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.MainActivity

// Runs the settings sync once; a failure is ignored.
internal suspend fun MainActivityPrefetchJob(activity: MainActivity) {
  // The result is discarded, so no recreate follows an applied sync.
  runCatching { activity.libraryStore.value.syncSettings() }
}

// MainActivity launches it in the application scope.
class MainActivityPrefetchJob(
  private val activity: MainActivity,
  completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = MainActivityPrefetchJob(activity)
}
