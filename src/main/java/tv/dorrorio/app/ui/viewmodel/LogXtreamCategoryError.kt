package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog

/**
 * Logs error in xtream category observation.
 */
internal fun logXtreamCategoryError(e: Throwable) {
  // Only logs; the observer failure is not rethrown from here.
  AppLog.error(e, "IptvViewModel: xtream category observer failed")
}
