/*
 * Fetches the file entries of one VOD item from a MAG portal, using the view model's repository as
 * the sync service that holds the portal client.
 */
package tv.dorrorio.app.ui.viewmodel

import app.core.IptvSyncService
import app.core.fetchVodFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagEpisode

private suspend fun loadMovieFiles(model: IptvViewModel, source: IptvSource, vod: IptvVod): List<MagEpisode> {
    val repository = model.iptvRepository
    val id = vod.streamId
    // The cast throws ClassCastException if the repository is not an IptvSyncService.
    val service = repository as IptvSyncService
    // Runs before portalClient is read below, so the client is taken after the source is prepared.
    service.prepareSource(source)
    val magPortalUrl = source.magPortalUrl
    val magMac = source.magMac
    val magClient = service.portalClient
    // Only the fetch moves to the IO dispatcher. prepareSource still runs on the caller's context.
    return withContext(Dispatchers.IO) { fetchVodFiles(magClient, magPortalUrl, magMac, id) }
}
