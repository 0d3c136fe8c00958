package app.core

/**
 * The TMDB match of a queued title as the trackers need it: its TMDB title and id, and whether it
 * is anime (TMDB genre 16 with original language "ja"; only AniList takes those).
 */
data class TrackedTitle(val title: String, val tmdbId: Int, val isAnime: Boolean)
