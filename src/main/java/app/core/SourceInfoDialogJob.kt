package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Builds the info text for [src] off the main thread and shows it in a dialog
 * titled with the source's name.
 */
suspend fun SettingsFragment.showSourceInfo(src: IptvSource) {
    val repository = vodRepository
    // describeSource runs on the IO dispatcher, and the dialog is shown after it returns, back on
    // the caller's context.
    val body = withContext(Dispatchers.IO) { repository.describeSource(src) }
    dialogBuilder()
        .setTitle(src.name)
        .setMessage(body)
        .setPositiveButton("OK", null)
        .show()
}
