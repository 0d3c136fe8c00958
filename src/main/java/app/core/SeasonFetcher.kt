/*
 * Fetches the seasons of one series from the portal's vod get_ordered_list endpoint, 500 rows per
 * page and at most 50 pages. Entries marked as seasons become MagSeason values. Any entry that is
 * not a season flags the series as flat. Real seasons win; otherwise a flat series gets one
 * synthetic season. No session or no data gives an empty list.
 */
package app.core

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import tv.dorrorio.app.data.model.iptv.MagSeason

class SeasonFetcher(
    private val client: MagClient,
    private val host: String,
    private val token: String,
    private val movieId: String,
) {
    suspend operator fun invoke(): List<MagSeason> {
        val session = client.obtainSession(host, token) ?: return emptyList<MagSeason>()
        val result = ArrayList<MagSeason>()
        var looksLikeFlatSeries = false
        // A value of -1 means the total has not been read yet, so only the first page sets it.
        var total = -1
        var page = 1
        while (page <= 50) {
            try {
                val text = client.executeGet(
                    session,
                    session.buildUrl(
                        "vod",
                        "get_ordered_list",
                        "movie_id=" + movieId + "&p=" + page + "&rows=500&JsHttpRequest=1-xml",
                    ),
                ) ?: break
                val js = JsonElements.parse(client.jsonParser.parseToJsonElement(text))["js"] as? JsonObject ?: break
                if (total < 0) {
                    // A missing total_items becomes 0, which ends paging after the first page.
                    total = js["total_items"]?.let { el -> JsonElements.asInt(JsonElements.asPrimitive(el)) } ?: 0
                }
                val data = js["data"] ?: break
                val items = JsonElements.asArray(data)
                if (items.isEmpty()) break
                for (el in items) {
                    val obj = el as? JsonObject ?: continue
                    val id = textOf(obj["id"]) ?: continue
                    val isSeasonText = textOf(obj["is_season"])
                    // Only "true" or "1" count as a season. Without is_season, the presence of
                    // season_number decides.
                    val isSeason = if (isSeasonText != null) {
                        isSeasonText == "true" || isSeasonText == "1"
                    } else {
                        textOf(obj["season_number"]) != null
                    }
                    if (!isSeason) {
                        // Entries that are not seasons mean the series has no season level
                        looksLikeFlatSeries = true
                        continue
                    }
                    val seasonNum = textOf(obj["season_number"]) ?: ""
                    // Example: season_number "2" gives "Season 2"; without it, id "77" gives
                    // "Season 77".
                    val name = textOf(obj["name"]) ?: if (seasonNum.length > 0) "Season " + seasonNum else "Season " + id
                    // season_series is preferred over episode_count, and 0 is used when both are
                    // absent.
                    val epCount = obj["season_series"]?.let { e -> JsonElements.asInt(JsonElements.asPrimitive(e)) }
                        ?: obj["episode_count"]?.let { e -> JsonElements.asInt(JsonElements.asPrimitive(e)) }
                        ?: 0
                    // Empty strings are skipped, so an empty screenshot_uri falls back to cover.
                    val poster = textOf(obj["screenshot_uri"])?.takeIf { s -> s.isNotEmpty() }
                        ?: textOf(obj["cover"])?.takeIf { s -> s.isNotEmpty() }
                    val resolvedPoster = MagClient.resolveAbsoluteUrl(poster, session.host) ?: ""
                    result.add(MagSeason(id, name, resolvedPoster, epCount))
                }
                // Example with total 1200: pages 1 and 2 reach 500 and 1000, and page 3 reaches
                // 1500 and stops.
                if (total <= 0 || page * 500 >= total) break
                page++
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.logger.error(e, "MagClient: getSeasons($movieId) failed")
                // Any other error ends paging, but seasons already collected are kept.
                break
            }
        }
        if (result.isNotEmpty()) {
            AppLog.logger.debug("MagClient: getSeasons(" + movieId + ") → " + result.size + " seasons")
            return result
        }
        // Flat-series entries matter only when no real season was found.
        if (looksLikeFlatSeries) {
            AppLog.logger.debug("MagClient: getSeasons($movieId) → flat series, synthetic season")
            // The synthetic season uses the movie id as its id.
            return listOf(MagSeason(movieId, "Episodes", "", 0))
        }
        return emptyList<MagSeason>()
    }

    // Text of a JSON primitive, or null when missing or JSON null
    private fun textOf(element: JsonElement?): String? {
        if (element == null) return null
        val primitive = JsonElements.asPrimitive(element)
        return if (primitive is JsonNull) null else primitive.content
    }
}
