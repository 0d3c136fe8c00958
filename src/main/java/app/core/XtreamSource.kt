package app.core

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagSeason
import tv.dorrorio.app.data.model.iptv.VodType

/** user_info of an Xtream Codes login. */
data class XtreamAccount(
    val username: String,
    val status: String?,
    val expDate: Long,
    val maxConnections: Int,
    val activeConnections: Int,
    val isTrial: Boolean,
)

/**
 * The Xtream Codes player API actions and their mapping to channels and titles, over
 * XtreamCodesApi's URL builders and streaming list reader.
 */
object XtreamSource {

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    fun text(obj: JsonObject, key: String): String? = (obj[key] as? JsonPrimitive)?.contentOrNull

    private fun int(obj: JsonObject, key: String): Int = text(obj, key)?.trim()?.toDoubleOrNull()?.toInt() ?: 0

    private fun long(obj: JsonObject, key: String): Long = text(obj, key)?.trim()?.toLongOrNull() ?: 0L

    /** Milliseconds of an "added" value in epoch seconds. */
    private fun added(obj: JsonObject, key: String): Long = long(obj, key) * 1000L

    /**
     * Logs in with no action: user_info of an account the server knows (auth 1), or null for a
     * refused login or an unreachable server.
     */
    fun authenticate(api: XtreamCodesApi, serverUrl: String, username: String, password: String): XtreamAccount? {
        val body = api.fetchBody(XtreamCodesApi.buildPlayerApiUrl(serverUrl, username, password, "", "")) ?: return null
        val info = runCatching { (json.parseToJsonElement(body) as? JsonObject)?.get("user_info") as? JsonObject }.getOrNull()
            ?: return null
        if (int(info, "auth") != 1) return null
        return XtreamAccount(
            username = text(info, "username") ?: username,
            status = text(info, "status"),
            expDate = long(info, "exp_date") * 1000L,
            maxConnections = int(info, "max_connections"),
            activeConnections = int(info, "active_cons"),
            isTrial = text(info, "is_trial") == "1",
        )
    }

    /** Categories of "live", "vod" or "series", id to name. */
    fun categories(api: XtreamCodesApi, source: IptvSource, kind: String): Map<String, String> {
        val url = XtreamCodesApi.buildPlayerApiUrl(source.serverUrl, source.username, source.password, "get_${kind}_categories", "")
        val out = LinkedHashMap<String, String>()
        for (item in XtreamCodesApi.fetchCategories(api, url)) {
            val category = item as CategoryItem
            out[category.id] = category.name
        }
        return out
    }

    private fun base(source: IptvSource, kind: String): String =
        XtreamCodesApi.normalizeServerUrl(source.serverUrl) + "/" + kind + "/" +
            XtreamCodesApi.encodeCredential(source.username) + "/" + XtreamCodesApi.encodeCredential(source.password) + "/"

    private fun <T> list(api: XtreamCodesApi, url: String, mapper: (JsonObject) -> T?): List<T> {
        @Suppress("UNCHECKED_CAST")
        return XtreamCodesApi.streamItems(api, url) { element -> mapper(element as JsonObject) } as List<T>
    }

    /** Every live channel; the group is the category's name. */
    fun channels(api: XtreamCodesApi, source: IptvSource): List<IptvChannel> {
        val names = categories(api, source, "live")
        val base = base(source, "live")
        val timeshift = base(source, "timeshift")
        val url = XtreamCodesApi.buildPlayerApiUrl(source.serverUrl, source.username, source.password, "get_live_streams", "")
        return list(api, url) { obj ->
            val id = text(obj, "stream_id") ?: return@list null
            val archive = int(obj, "tv_archive") == 1
            val epgId = text(obj, "epg_channel_id") ?: ""
            IptvChannel(
                sourceId = source.id,
                streamId = id,
                name = text(obj, "name") ?: id,
                streamUrl = "$base$id.ts",
                logoUrl = text(obj, "stream_icon") ?: "",
                groupTitle = XtreamCodesApi.resolveCategoryName(obj, names),
                tvgId = epgId,
                tvgName = text(obj, "name") ?: "",
                number = int(obj, "num"),
                // {duration} minutes from {start} (yyyy-MM-dd:HH-mm), the panels' timeshift path.
                catchupSource = if (archive) "$timeshift{duration}/{start}/$id.ts" else "",
                catchupDays = if (archive) int(obj, "tv_archive_duration") else 0,
                epgChannelId = epgId,
                isAdult = text(obj, "is_adult") == "1",
                addedDate = added(obj, "added"),
            )
        }
    }

    /** Movies of one category, or of all when [categoryId] is null. */
    fun movies(api: XtreamCodesApi, source: IptvSource, categoryId: String?, names: Map<String, String>): List<IptvVod> {
        val base = base(source, "movie")
        val extra = if (categoryId != null) "&category_id=" + XtreamCodesApi.encodeCredential(categoryId) else ""
        val url = XtreamCodesApi.buildPlayerApiUrl(source.serverUrl, source.username, source.password, "get_vod_streams", extra)
        return list(api, url) { obj ->
            val id = text(obj, "stream_id") ?: return@list null
            val ext = text(obj, "container_extension")?.ifEmpty { null } ?: "mp4"
            IptvVod(
                sourceId = source.id,
                streamId = id,
                name = text(obj, "name") ?: id,
                streamUrl = "$base$id.$ext",
                coverUrl = text(obj, "stream_icon") ?: "",
                groupTitle = XtreamCodesApi.resolveCategoryName(obj, names),
                type = VodType.MOVIE,
                plot = text(obj, "plot") ?: "",
                year = text(obj, "year") ?: "",
                genre = text(obj, "genre") ?: "",
                director = text(obj, "director") ?: "",
                actors = text(obj, "cast") ?: "",
                rating = text(obj, "rating") ?: "",
                containerExtension = ext,
                addedAt = added(obj, "added"),
            )
        }
    }

    /** Series of one category, or of all when [categoryId] is null; episodes come from [seriesInfo]. */
    fun series(api: XtreamCodesApi, source: IptvSource, categoryId: String?, names: Map<String, String>): List<IptvVod> {
        val extra = if (categoryId != null) "&category_id=" + XtreamCodesApi.encodeCredential(categoryId) else ""
        val url = XtreamCodesApi.buildPlayerApiUrl(source.serverUrl, source.username, source.password, "get_series", extra)
        return list(api, url) { obj ->
            val id = text(obj, "series_id") ?: return@list null
            IptvVod(
                sourceId = source.id,
                streamId = id,
                name = text(obj, "name") ?: id,
                streamUrl = "",
                coverUrl = text(obj, "cover") ?: "",
                groupTitle = XtreamCodesApi.resolveCategoryName(obj, names),
                type = VodType.SERIES,
                plot = text(obj, "plot") ?: "",
                year = text(obj, "year") ?: text(obj, "releaseDate")?.take(4) ?: "",
                genre = text(obj, "genre") ?: "",
                director = text(obj, "director") ?: "",
                actors = text(obj, "cast") ?: "",
                rating = text(obj, "rating") ?: "",
                seriesId = id,
                addedAt = added(obj, "last_modified"),
            )
        }
    }

    /** get_series_info: the seasons and every episode of the series. */
    fun seriesInfo(api: XtreamCodesApi, source: IptvSource, seriesId: String): Pair<List<MagSeason>, List<IptvVod>>? {
        val url = XtreamCodesApi.buildPlayerApiUrl(
            source.serverUrl, source.username, source.password, "get_series_info",
            "&series_id=" + XtreamCodesApi.encodeCredential(seriesId),
        )
        val body = api.fetchBody(url) ?: return null
        val root = runCatching { json.parseToJsonElement(body) as? JsonObject }.getOrNull() ?: return null
        val info = root["info"] as? JsonObject
        val cover = info?.let { text(it, "cover") } ?: ""
        val episodes = ArrayList<IptvVod>()
        val counts = LinkedHashMap<Int, Int>()
        val byNumber = root["episodes"] as? JsonObject
        for ((seasonKey, list) in byNumber ?: emptyMap<String, JsonElement>()) {
            for (el in list as? JsonArray ?: continue) {
                val ep = el as? JsonObject ?: continue
                val id = text(ep, "id") ?: continue
                val ext = text(ep, "container_extension")?.ifEmpty { null } ?: "mp4"
                val season = text(ep, "season")?.toIntOrNull() ?: seasonKey.toIntOrNull() ?: 0
                val number = text(ep, "episode_num")?.toIntOrNull() ?: 0
                val epInfo = ep["info"] as? JsonObject
                counts[season] = (counts[season] ?: 0) + 1
                episodes.add(
                    IptvVod(
                        sourceId = source.id,
                        streamId = id,
                        name = info?.let { text(it, "name") } ?: seriesId,
                        streamUrl = XtreamCodesApi.buildSeriesUrl(source.serverUrl, source.username, source.password, id, ext),
                        coverUrl = epInfo?.let { text(it, "movie_image") } ?: cover,
                        type = VodType.SERIES_EPISODE,
                        plot = epInfo?.let { text(it, "plot") } ?: "",
                        rating = epInfo?.let { text(it, "rating") } ?: "",
                        durationSecs = epInfo?.let { text(it, "duration_secs")?.toLongOrNull() } ?: 0L,
                        seriesId = seriesId,
                        season = season,
                        episode = number,
                        episodeTitle = text(ep, "title") ?: "",
                        containerExtension = ext,
                        addedAt = added(ep, "added"),
                    )
                )
            }
        }
        val seasons = ArrayList<MagSeason>()
        val listed = root["seasons"] as? JsonArray
        for (el in listed ?: JsonArray(emptyList())) {
            val s = el as? JsonObject ?: continue
            val number = text(s, "season_number")?.toIntOrNull() ?: continue
            if (number !in counts) continue
            seasons.add(MagSeason(number.toString(), text(s, "name") ?: "Season $number", text(s, "cover") ?: cover, counts[number] ?: 0))
        }
        // Seasons that have episodes but no "seasons" entry still get one.
        for ((number, count) in counts) {
            if (seasons.none { it.id == number.toString() }) seasons.add(MagSeason(number.toString(), "Season $number", cover, count))
        }
        seasons.sortBy { it.id.toIntOrNull() ?: 0 }
        episodes.sortWith(compareBy({ it.season }, { it.episode }))
        return seasons to episodes
    }

    /** The guide: the source's EPG URL, or the server's xmltv.php. */
    fun guideUrl(source: IptvSource): String =
        source.epgUrl.ifEmpty { XtreamCodesApi.buildXmltvUrl(source.serverUrl, source.username, source.password) }
}
