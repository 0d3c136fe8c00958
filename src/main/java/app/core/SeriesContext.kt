package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * Where each played episode came from (source, series, season, episode name), stored under
 * `ep:<episodeId>` with the ids joined by [separator], and an `__index__` of the ids, oldest
 * first, so resume can rebuild the queue of the episodes that follow.
 */
class SeriesContext(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("series_context", Context.MODE_PRIVATE)

    val separator: Char = '\u0001'
}
