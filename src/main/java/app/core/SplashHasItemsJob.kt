package app.core

import kotlinx.coroutines.flow.first
import tv.dorrorio.app.SplashActivity

// True when the first list of saved sources is not empty; false when it is empty or the lookup fails.
suspend fun SplashActivity.SplashHasItemsJob(): Boolean {
  return runCatching {
    // Callers cannot tell a failed lookup from an empty list.
    appSettings.value.observeSources().first().isNotEmpty()
  }.getOrDefault(false)
}
