package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.MainActivity

// Pushes all sources, then syncs the settings; failures of either step are ignored. The UI is refreshed
// only when the settings sync reports that it applied something.
internal suspend fun MainActivityStartupJob(activity: MainActivity) {
  runCatching { activity.syncCoordinator.value.pushAllSources() }
  val result = runCatching { activity.libraryStore.value.syncSettings() }.getOrNull()
  // A failed sync gives null, which never equals APPLIED. The activity is only recreated after an
  // applied sync, and recreate must run on the main thread.
  if (result == ApplyResult.APPLIED) {
    activity.runOnUiThread { activity.recreate() }
  }
}

// MainActivity launches it in the application scope.
class MainActivityStartupJob(
  private val activity: MainActivity,
  completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = MainActivityStartupJob(activity)
}
