package tv.dorrorio.app.ui.viewmodel

import app.core.IptvSyncService
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagSeason

private suspend fun loadSeriesSeasons(model: IptvViewModel, source: IptvSource, series: IptvVod): Result<List<MagSeason>> {
    val repository = model.iptvRepository
    val id = series.streamId
    // Seasons are keyed by the series' streamId. The cast throws for any other repository type.
    return (repository as IptvSyncService).loadSeasons(source, id)
}
