package tv.dorrorio.app.ui.viewmodel

import app.core.IptvSyncService
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagSeason

private suspend fun loadSeasonEpisodes(
    model: IptvViewModel,
    source: IptvSource,
    season: MagSeason,
    seriesId: String
): Result<List<IptvVod>> {
    val repository = model.iptvRepository
    val id = season.id
    // Episodes are looked up by season id. The cast throws if the repository is not an
    // IptvSyncService.
    return (repository as IptvSyncService).loadEpisodes(source, id, seriesId)
}
