package app.core

/** Searches OpenSubtitles with the account of [openSubtitles]. */
class SubtitleRepository(private val openSubtitles: OpenSubtitles) {
    /**
     * Subtitles in [language] for [title]: by TMDB id when known ([tmdbId] of the show for
     * episodes), the year only for movies.
     */
    suspend fun search(language: String, title: String, tmdbId: Int?, episode: Boolean, year: Int?): SubtitleSearchResult =
        kotlinx.coroutines.coroutineScope {
            val task = SubtitleSearchTask(openSubtitles, language, title, tmdbId, episode, year, null)
            @Suppress("UNCHECKED_CAST")
            (task as (suspend kotlinx.coroutines.CoroutineScope.() -> Any?)).invoke(this) as SubtitleSearchResult
        }
}
