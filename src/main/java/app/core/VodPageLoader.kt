package app.core

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import tv.dorrorio.app.data.model.iptv.IptvVod

/**
 * Fetches one page of a VOD browse key while holding a permit of [semaphore],
 * so only a bounded number of page requests run at the same time.
 * Returns the page number together with the parsed titles of that page.
 */
internal suspend fun loadVodPage(
    semaphore: Semaphore,
    client: MagClient,
    session: Session,
    query: String,
    page: Int,
): Pair<Int, List<IptvVod>> = semaphore.withPermit {
    // Holding the permit for the whole request and parse caps concurrent page fetches at the
    // semaphore's size.
    val body = client.request(
        session,
        session.buildUrl("vod", "get_ordered_list", query + "&p=" + page + "&rows=500&JsHttpRequest=1-xml")
    )
    // A missing body, bad JSON or a missing "js" object all give null, so a failed page yields an
    // empty list.
    val js = if (body != null) {
        try {
            client.json.parseToJsonElement(body).jsonObject["js"] as? JsonObject
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
    // The page number travels with the titles so the caller can restore page order.
    Pair(page, MagClient.parseVodList(js?.get("data")?.jsonArray, session.baseUrl))
}
