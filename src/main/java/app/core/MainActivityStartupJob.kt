package app.core

import tv.dorrorio.app.MainActivity

// Pushes all sources, then syncs the settings; failures of either step are ignored. The UI is refreshed
// only when the settings sync reports that it applied something.
internal suspend fun MainActivityStartupJob(activity: MainActivity) {
  runCatching { activity.syncCoordinator.value.pushAllSources() }
  val result = runCatching { activity.libraryStore.value.syncSettings() }.getOrNull()
  // A failed sync gives null, which never equals APPLIED. The activity is only recreated after an
  // applied sync, and recreate must run on the main thread.
  if (result == SyncResult.APPLIED) {
    activity.runOnUiThread { activity.recreate() }
  }
}
