package app.core

import tv.dorrorio.app.MainActivity

// Runs the settings sync once; a failure is ignored.
internal suspend fun MainActivityPrefetchJob(activity: MainActivity) {
  // The result is discarded, so no recreate follows an applied sync.
  runCatching { activity.libraryStore.value.syncSettings() }
}
