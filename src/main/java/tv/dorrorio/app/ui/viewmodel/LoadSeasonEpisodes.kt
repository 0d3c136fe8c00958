/*
 * Loads the episodes of one season by passing the season's id and the series id to the repository,
 * returning its Result unchanged.
 */
package tv.dorrorio.app.ui.viewmodel

import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagSeason

internal suspend fun loadSeasonEpisodes(
    model: IptvViewModel,
    source: IptvSource,
    season: MagSeason,
    seriesId: String
): Result<List<IptvVod>> {
    val repository = model.iptvRepository
    val id = season.id
    // Episodes are looked up by season id.
    return repository.loadEpisodes(source, id, seriesId)
}
