/*
 * Gathers the HTTP client, profile settings and title lookup used by three tracker clients, and
 * stores a per-profile queue of pending track entries. processQueue replays that queue: each entry
 * is looked up by name, entries with no match or a zero id are dropped, and matched ones go to
 * every logged-in tracker, staying queued when any of them fails or throws. The kept entries then
 * overwrite the stored queue.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.json.JSONArray
import tv.dorrorio.app.data.meta.TmdbInfo

class TrackerSyncManager(
    val httpClient: OkHttpClient,
    val context: Context,
    val settings: ProfileRepository,
    val repository: TmdbClient,
) {
    val jsonType = "application/json".toMediaType()
    val trakt = TraktService(this)
    val simkl = SimklApi(this)
    val aniList = AniListTracker(this)

    fun getTrackers(): List<RemoteApiClient> = listOf(trakt, simkl, aniList)

    fun hasEnabledTracker(): Boolean = getTrackers().any { it.isLoggedIn() }

    fun getPreferences(): SharedPreferences {
        val profileId = settings.activeId
        // Profile 1 uses the file trackers; profile 7 would use trackers_p7, in private mode 0.
        return context.getSharedPreferences(if (profileId == 1L) "trackers" else "trackers_p$profileId", 0)
    }

    companion object {
        @JvmStatic
        suspend fun processQueue(manager: TrackerSyncManager) {
            val queue = runCatching { JSONArray(manager.getPreferences().getString("queue", "[]")) }.getOrDefault(JSONArray())
            val remaining = JSONArray()
            for (index in 0 until queue.length()) {
                val item = queue.getJSONObject(index)
                val name = item.getString("n")
                val isSeries = item.optBoolean("s")
                // A missing or negative season or episode becomes null.
                val season = item.optInt("se", -1).takeIf { it >= 0 }
                val episode = item.optInt("ep", -1).takeIf { it >= 0 }
                val entry = TrackEntry(name, isSeries, season, episode)
                val info: TmdbInfo? = manager.repository.search(name, isSeries)
                // entries that cannot be matched to a title are dropped from the queue
                if (info == null || info.tmdbId == 0) continue
                // The last flag is true only when the genre ids contain 16 and the language is ja.
                val media = TrackedTitle(info.title, info.tmdbId, info.genreIds.contains(16) && info.lang == "ja")
                var failed = false
                val trackers = manager.getTrackers()
                for (tracker in trackers) {
                    if (!tracker.isLoggedIn()) continue
                    // A thrown exception counts as a failure, just like a false result.
                    if (runCatching { tracker.executeSync(entry, media) }.getOrDefault(false)) continue
                    failed = true
                }
                if (failed) remaining.put(queue[index])
            }
            manager.getPreferences().edit().putString("queue", remaining.toString()).apply()
        }
    }
}
