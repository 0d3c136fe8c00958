package app.core

/**
 * TMDB metadata of one episode (still, overview, runtime in minutes), shown by EpisodeAdapter
 * through its details map, which is keyed by MagEpisode.id.
 */
data class EpisodeDetails(
    val cover: String = "",
    val plot: String = "",
    val runtime: Int = 0,
)
