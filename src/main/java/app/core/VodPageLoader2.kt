/*
 * Loads one page of VOD titles from a MAG portal. It gets a session, requests the vod
 * get_ordered_list action for the category and page, parses the JSON reply and maps each usable
 * entry to an IptvVod. Every failure (no session, no body, missing js or data, or a thrown parsing
 * error) yields the same empty SeedResult for the page, with hasMore false. The counts in the
 * reply decide whether another page follows.
 */
package app.core

import app.core.MagClient.SeedResult
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.VodType

class VodPageLoader2(
    private val client: MagClient,
    private val host: String,
    private val token: String,
    private val page: Int,
    private val category: String,
    private val playlistId: Long,
    private val portalId: String
) {
    suspend operator fun invoke(): MagClient.SeedResult {
        // The empty result carries total 0, maxPage 1, the requested page and hasMore false, the
        // same fallback used at every early exit below.
        val session = client.obtainSession(host, token) ?: return SeedResult(emptyList(), 0, 1, page, false)

        return try {
            val url = session.buildUrl(
                "vod",
                "get_ordered_list",
                "p=$page&rows=500&category=$category${
                    if (!"".isEmpty())
                        "&search=${URLEncoder.encode("".trim(), "UTF-8")}"
                    else ""
                }${if ("".isEmpty()) "&sortby=added" else ""}&JsHttpRequest=1-xml"
            )

            val body = client.executeGet(session, url) ?: return SeedResult(emptyList(), 0, 1, page, false)

            val jsonObj = client.jsonParser.parseToJsonElement(body).jsonObject
            val js = jsonObj.get("js") as? JsonObject ?: return SeedResult(emptyList(), 0, 1, page, false)
            val dataArr = js.get("data") ?: return SeedResult(emptyList(), 0, 1, page, false)
            // jsonArray throws if data is not an array, and the catch below turns that into an
            // empty page.
            val arr = dataArr.jsonArray
            // A missing or non-integer total_items becomes 0, which makes hasMore false for any
            // page.
            val totalItems = js.get("total_items")?.let { it.jsonPrimitive.intOrNull } ?: 0
            // The page size is kept at 1 or more: a reported 0 becomes 1, and without the field
            // the array length is used, so an empty array still gives 1.
            val maxPage = js.get("max_page_items")?.let { it.jsonPrimitive.intOrNull }?.coerceAtLeast(1) ?: arr.size.coerceAtLeast(1)

            val videos = ArrayList<IptvVod>()
            // Entries that are not objects or lack id, name or cmd are skipped. A non-primitive
            // value in those fields throws instead, and the whole page comes back empty.
            for (el in arr) {
                val item = el as? JsonObject ?: continue
                val id = item.get("id")?.jsonPrimitive?.contentOrNull ?: continue
                val name = item.get("name")?.jsonPrimitive?.contentOrNull ?: continue
                val cmd = item.get("cmd")?.jsonPrimitive?.contentOrNull ?: continue

                val isSeries = item.get("is_series")?.let {
                    val p = it.jsonPrimitive
                    val strVal = p.contentOrNull
                    // A series is marked by the integer 1 or the strings "1" or "true". "0", other
                    // values or a missing field mean a movie.
                    p.intOrNull == 1 || strVal == "1" || strVal == "true"
                } ?: false

                // A non-empty screenshot_uri wins over cover; with neither, the cover is an empty
                // string.
                val cover = item.get("screenshot_uri")?.jsonPrimitive?.contentOrNull?.takeUnless { it.isEmpty() }
                    ?: item.get("cover")?.jsonPrimitive?.contentOrNull
                    ?: ""

                // A missing or JSON null field becomes an empty string.
                val year = item.get("year")?.jsonPrimitive?.contentOrNull ?: ""
                val description = item.get("description")?.jsonPrimitive?.contentOrNull ?: ""
                val director = item.get("director")?.jsonPrimitive?.contentOrNull ?: ""
                val actors = item.get("actors")?.jsonPrimitive?.contentOrNull ?: ""
                val addedAt = client.parseTimestampMillis(item.get("added")?.jsonPrimitive?.contentOrNull)
                // Only the first three kept entries are logged, because skipped entries never
                // increase videos.size.
                if (videos.size < 3) AppLog.logger.debug("MagClient: addedAt sample[$id] added=${item.get("added")?.jsonPrimitive?.contentOrNull} → $addedAt")

                videos.add(
                    IptvVod(
                        sourceId = playlistId,
                        groupTitle = portalId,
                        streamId = id,
                        name = name,
                        coverUrl = MagClient.resolveAbsoluteUrl(cover.takeUnless { it.isEmpty() }, session.baseUrl) ?: "",
                        streamUrl = MagClient.wrapAutoCommand(cmd),
                        year = year,
                        plot = description,
                        director = director,
                        actors = actors,
                        type = if (isSeries) VodType.SERIES else VodType.MOVIE,
                        addedAt = addedAt ?: 0L
                    )
                )
            }

            val itemsOnPage = videos.size
            // For example, page 2 with max 500, 500 kept items and total 1200 gives 500 + 500 =
            // 1000 < 1200, so hasMore is true. Page 3 with 200 items reaches 1200, so it is false.
            // Skipped entries lower itemsOnPage, and an empty page never reports more.
            val hasMore = itemsOnPage > 0 && (page - 1) * maxPage + itemsOnPage < totalItems

            AppLog.logger.debug(
                "MagClient: getVodPage cat=$category page=$page items=${videos.size} total=$totalItems maxPage=$maxPage hasMore=$hasMore"
            )
            return SeedResult(videos, totalItems, maxPage, page, hasMore)
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so it must be caught first and rethrown;
            // otherwise cancellation would turn into an empty page.
            throw e
        } catch (e: Exception) {
            AppLog.logger.errorThrowable(e, "MagClient: getVodPage cat=$category page=$page failed")
            return SeedResult(emptyList(), 0, 1, page, false)
        }
    }
}
