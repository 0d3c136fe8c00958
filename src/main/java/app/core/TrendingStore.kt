package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The last library matches of each TMDB list (trending, browse kinds, recommendations): the
 * streamIds in list order and when they were saved, so the dialogs show them at once and refresh
 * them only when stale. Keys look like `<sourceId>_browse_<KIND>_<tv|mv>_<lang|all>`.
 */
class TrendingStore(context: Context) {

    class Entry(val streamIds: List<String>, val savedAt: Long)

    private val prefs: SharedPreferences =
        context.getSharedPreferences("trending_store", Context.MODE_PRIVATE)

    /** The saved entry for [key], or null when nothing was saved. */
    fun load(key: String): Entry? {
        val raw = prefs.getString(key, null) ?: return null
        // First line: the save time; then one streamId a line.
        val lines = raw.split('\n')
        val savedAt = lines.first().toLongOrNull() ?: return null
        return Entry(lines.drop(1).filter { it.isNotEmpty() }, savedAt)
    }

    fun find(key: String): Entry? = load(key)

    fun save(key: String, streamIds: List<String>) {
        val text = buildString {
            append(System.currentTimeMillis())
            streamIds.forEach { append('\n').append(it) }
        }
        prefs.edit().putString(key, text).apply()
    }
}
