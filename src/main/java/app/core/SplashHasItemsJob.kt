package app.core

import tv.dorrorio.app.SplashActivity

// True when the first list the DAO emits is not empty; false when it is empty or the lookup fails.
suspend fun SplashActivity.SplashHasItemsJob(): Boolean {
  return runCatching {
    // Callers cannot tell a failed lookup from an empty list.
    dao.value.observeItems().awaitValue().isNotEmpty()
  }.getOrDefault(false)
}
