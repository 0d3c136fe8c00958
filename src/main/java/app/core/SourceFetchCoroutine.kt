/*
 * Passes the page request unchanged to the repository's fetchPage and returns its untyped result.
 */
package app.core

import tv.dorrorio.app.data.model.iptv.IptvSource

suspend fun SourceFetchCoroutine(
    repository: SyncManager,
    source: IptvSource,
    query: String,
    password: String,
    offset: Int,
    onProgress: PortalThrottle
): Any? {
    return repository.fetchPage(source, query, password, offset, onProgress)
}
