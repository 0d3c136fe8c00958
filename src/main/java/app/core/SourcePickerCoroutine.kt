/*
 * Reads the current source list once. With no sources it shows a toast, with exactly one it opens
 * that source's menu directly, and otherwise it asks which source to open.
 */
package app.core

import kotlinx.coroutines.flow.first

suspend fun SourcePickerCoroutine(host: SettingsFragment) {
    val sources = host.getRepository()
        .observeSources().first()
    if (sources.isEmpty()) {
        host.showToast("No sources yet — add one under Manage Sources")
        return
    }
    if (sources.size == 1) {
        host.showSourceMenu(sources[0])
        return
    }
    host.createDialogBuilder()
        .setTitle("Which source?")
        .setItems(
            sources.map { it.name }.toTypedArray(),
        ) { _, i ->
            host.showSourceMenu(sources[i])
        }
        .show()
}
