/*
 * Checks whether any saved source already has usable channels. Sources are checked in order until
 * one qualifies.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import tv.dorrorio.app.SplashActivity

// True as soon as one source reports channels; any failure yields false.
suspend fun SplashActivity.syncSplashSources(): Boolean {
    return try {
        // first() takes only the current list of sources.
        val sources = appSettings.value.observeSources().first()
        if (sources.isEmpty()) return false

        for (source in sources) {
            val libSync = libraryRepo.value as IptvSyncService
            val hasChannels = if (withContext(Dispatchers.IO) { libSync.countChannels(source.id) } > 0) {
                true
            } else {
                // When the count is zero, a positive number of deleted stale entries still counts
                // as having channels.
                libSync.deleteStaleEntries(source.id) > 0
            }
            if (hasChannels) return true
        }

        false
    } catch (e: Throwable) {
        false
    }
}
