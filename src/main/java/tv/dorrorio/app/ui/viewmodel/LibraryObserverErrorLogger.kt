package tv.dorrorio.app.ui.viewmodel

import app.core.AppLog

/**
 * Logs a library observer failure.
 */
internal fun logLibraryObserverFailure(e: Throwable) {
    // Only logs the error. It never rethrows, so the caller keeps running.
    AppLog.e(e, "IptvViewModel: library observer failed")
}
