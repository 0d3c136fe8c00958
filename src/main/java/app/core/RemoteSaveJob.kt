/*
 * Runs a RemoteSaveTask in a new coroutine scope, so invoke returns only once that scope's
 * children finish.
 */
package app.core

import kotlinx.coroutines.coroutineScope

class RemoteSaveJob(private val providerId: Int, private val title: String, private val streamUrl: String, private val entry: TmdbClient, private val isSeries: Boolean) {
    suspend operator fun invoke() = coroutineScope {
        RemoteSaveTask(providerId, title, streamUrl, entry, isSeries).execute(this)
    }
}
