package app.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * Probes the source's MAG portal and writes the outcome, or the failure's
 * class name, to the sync log.
 */
suspend fun SyncManager.syncPortal(source: IptvSource) {
    // Any failure inside, including the repository cast, is turned into a log line and not
    // rethrown; cancellation is passed on to the caller.
    val r = runCatching {
        val repo = vodRepository
        val portalUrl = source.magPortalUrl
        val mac = source.magMac
        val client = repo.portalClient
        withContext(Dispatchers.IO) { client.probe(portalUrl, mac) }
    }
    val msg = r.fold(
        onSuccess = { it },
        onFailure = {
            if (it is CancellationException) throw it
            "probe failed: ${it.javaClass.simpleName}"
        },
    )
    SyncManager.log("SyncManager: $msg")
}
