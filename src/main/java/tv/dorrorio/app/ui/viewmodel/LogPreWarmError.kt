package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog

/**
 * Logs failure during pre-warm of category list from disk.
 */
internal fun logPreWarmError(e: Throwable) {
  // Only logs; the pre-warm failure is not rethrown, so it stays non-fatal.
  AppLog.error(e, "IptvViewModel: category pre-warm collector failed")
}
