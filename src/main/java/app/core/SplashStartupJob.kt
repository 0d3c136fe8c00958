package app.core

import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.SplashActivity

// Runs the startup sync steps one after another; a failing step does not stop the following ones.
suspend fun CoroutineScope.SplashStartupJob(activity: SplashActivity) {
  // Each step is wrapped on its own, so one failure never skips the rest. The pull from the cloud
  // runs before the pushes.
  runCatching { activity.startupTimer.value.pullFromCloud() }
  runCatching { activity.startupTimer.value.pushAllSources() }
  runCatching { activity.startupTimer.value.pushDeviceProfile() }
  // Not forced: the full history push runs at most once a day.
  runCatching { activity.startupTimer.value.pushAllWatchHistory(force = false) }
  runCatching { activity.startupTimer.value.pushPreferences() }
}
