/*
 * Loads the season list of a series from the view model's repository and hands back the
 * repository's Result as it is.
 */
package tv.dorrorio.app.ui.viewmodel

import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagSeason

internal suspend fun loadSeriesSeasons(model: IptvViewModel, source: IptvSource, series: IptvVod): Result<List<MagSeason>> {
    val repository = model.iptvRepository
    val id = series.streamId
    // Seasons are keyed by the series' streamId.
    return repository.loadSeasons(source, id)
}
