/*
 * Reloads episode watch entries and redraws the episode list only when the map has changed.
 */
package app.core

suspend fun VodBrowseFragment.loadEpisodeWatch(episodeIds: ArrayList<String>) {
    val watchMap = viewModel.getEpisodeWatchMap(episodeIds)
    if (watchMap != episodesAdapter.watchEntries) {
        episodesAdapter.watchEntries = watchMap
        episodesAdapter.submitEpisodes()
    }
}
