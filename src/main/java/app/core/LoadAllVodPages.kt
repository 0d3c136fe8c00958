package app.core

import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import tv.dorrorio.app.data.model.iptv.IptvVod

/**
 * Fetches every page of one VOD browse key. Page 1 gives the total count and
 * the rows per page the portal honours; the remaining pages (for at most 12000
 * titles) are fetched concurrently, up to 8 at a time, and appended in page order.
 */
internal suspend fun CoroutineScope.loadAllVodPages(
    client: MagClient,
    session: Session,
    query: String,
): List<IptvVod> {
    val url = session.buildUrl("vod", "get_ordered_list", query + "&p=1&rows=500&JsHttpRequest=1-xml")
    val body = client.request(session, url) ?: return emptyList()
    val js = try {
        client.json.parseToJsonElement(body).jsonObject["js"] as? JsonObject
    } catch (e: Exception) {
        null
    } ?: return emptyList()

    val total = js["total_items"]?.jsonPrimitive?.intOrNull ?: 0
    val firstPage = MagClient.parseVodList(js["data"]?.jsonArray, session.baseUrl)
    // The portal may return fewer rows than the requested 500, so paging uses max_page_items; at
    // least 1 avoids dividing by zero.
    val perPage = (js["max_page_items"]?.jsonPrimitive?.intOrNull ?: firstPage.size).coerceAtLeast(1)
    // An empty first page ends paging even if total claims more.
    if (total <= firstPage.size || firstPage.isEmpty()) {
        return firstPage
    }

    // Example: total 30000, perPage 500 gives 12000 / 500 = 24 pages, so pages 2..24 are fetched.
    val pageCount = ceil(minOf(total, 12000).toDouble() / perPage).toInt()
    val semaphore = Semaphore(8)
    val pages = (2..pageCount).map { page ->
        async { loadVodPage(semaphore, client, session, query, page) }
    }.awaitAll()

    val rest = ArrayList<IptvVod>()
    // Pages are appended by page number, after page 1.
    for (page in pages.sortedBy { it.first }) {
        rest.addAll(page.second)
    }
    return firstPage + rest
}
