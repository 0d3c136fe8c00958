package app.core

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tv.dorrorio.app.data.db.IptvDatabase
import tv.dorrorio.app.data.repository.WatchEntry

/**
 * Watch progress of the active profile. The active profile id is read on each call from the
 * "profiles" prefs ("active", default 1), which ProfileRepository writes.
 */
class WatchHistoryStore(private val context: Context, private val database: IptvDatabase) {
    private val dao: ClockSource get() = database.watchHistoryDao()

    fun activeProfileId(): Long =
        context.getSharedPreferences("profiles", Context.MODE_PRIVATE).getLong("active", 1L)

    /** The store reads and writes entries the way the watch-history DAO did before profiles. */
    fun watchHistoryDao(): WatchHistoryStore = this

    /** Saves the entry for the active profile, replacing its earlier entry for the stream. */
    suspend fun upsertWatchEntry(entry: WatchEntry) {
        dao.upsert(entry.toEntity(activeProfileId()))
    }

    suspend fun saveProgress(entry: WatchEntry) = upsertWatchEntry(entry.copy(watchedAt = System.currentTimeMillis()))

    suspend fun getWatchEntryByStreamUrl(streamUrl: String): WatchEntry? =
        dao.get(activeProfileId(), streamUrl)?.let { WatchEntry.fromEntity(it) }

    suspend fun getEntry(streamUrl: String): WatchEntry? = getWatchEntryByStreamUrl(streamUrl)

    suspend fun getAllWatchEntries(): List<WatchEntry> =
        dao.getAll(activeProfileId()).map { WatchEntry.fromEntity(it) }

    suspend fun getRecentlyWatched(): List<WatchEntry> =
        dao.getRecent(activeProfileId()).map { WatchEntry.fromEntity(it) }

    fun observeRecentlyWatched(): Flow<List<WatchEntry>> =
        dao.observeRecent(activeProfileId()).map { list -> list.map { WatchEntry.fromEntity(it) } }

    /**
     * Entries that the active profile has watched, by key: a key is an episode id (the player saves
     * an episode under the link it played, with its id as episodeId) or a stream URL.
     */
    suspend fun loadEpisodeWatchMap(streamUrls: List<String>): Map<String, WatchEntry> {
        val result = HashMap<String, WatchEntry>()
        val keys = streamUrls.toHashSet()
        // Oldest first, so the newest entry of an episode is the one kept.
        for (entry in getAllWatchEntries().sortedBy { it.watchedAt }) {
            if (entry.episodeId.isNotEmpty() && entry.episodeId in keys) result[entry.episodeId] = entry
        }
        for (url in streamUrls) {
            if (url in result) continue
            getWatchEntryByStreamUrl(url)?.let { result[url] = it }
        }
        return result
    }

    suspend fun removeEntry(streamUrl: String) {
        dao.delete(activeProfileId(), streamUrl)
    }

    suspend fun clearProfile(profileId: Long) {
        dao.deleteForProfile(profileId)
    }
}
