package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.context.GlobalContext

/**
 * A finished movie or episode for the watch trackers: queued in the active profile's trackers
 * prefs ("queue": n = title, s = series), then the queue is sent to the linked trackers. Nothing is
 * queued while no tracker is linked and syncing.
 */
class RemoteSaveTask(
    private val providerId: Int,
    private val title: String,
    private val streamUrl: String,
    private val tmdb: TmdbClient,
    private val isSeries: Boolean,
) {
    fun execute(scope: CoroutineScope): Job = scope.launch(Dispatchers.IO) {
        val manager = GlobalContext.get().get<TrackerSyncManager>()
        if (title.isBlank() || !manager.hasEnabledTracker()) return@launch
        val prefs = manager.getPreferences()
        val queue = runCatching { JSONArray(prefs.getString("queue", "[]")) }.getOrDefault(JSONArray())
        queue.put(JSONObject().put("n", title).put("s", isSeries))
        prefs.edit().putString("queue", queue.toString()).apply()
        runCatching { TrackerSyncManager.processQueue(manager) }
    }
}
