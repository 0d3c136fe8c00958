package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.Request
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.MagSeason
import tv.dorrorio.app.data.model.iptv.VodType

private val jellyfinJson = Json { ignoreUnknownKeys = true; isLenient = true }

/** Signs in (or takes the cached session); null when the server refuses or cannot be reached. */
fun JellyfinClient.login(serverUrl: String, username: String, password: String, force: Boolean): UserSession? =
    JellyfinLoginTask(this, serverUrl, username, password, force, null).invokeSuspend(Unit) as UserSession?

/**
 * Signs in and loads the movie and series libraries as titles; with [flattenSeries] each series
 * is followed by its episodes. Null when the sign-in fails.
 */
suspend fun JellyfinClient.fetchItems(serverUrl: String, username: String, password: String, flattenSeries: Boolean): List<IptvVod>? =
    withContext(Dispatchers.IO) {
        val session = login(serverUrl, username, password, false) ?: return@withContext null
        loadLibrary(session, 0L, flattenSeries)
    }

/** Every movie and series of the user's libraries, for the source [sourceId]. */
@Suppress("UNCHECKED_CAST")
fun JellyfinClient.loadLibrary(session: UserSession, sourceId: Long, flattenSeries: Boolean): List<IptvVod> {
    val titles = VodLoader(this, session, sourceId, null).invokeSuspend(Unit) as List<IptvVod>
    if (!flattenSeries) return titles
    val out = ArrayList<IptvVod>()
    for (title in titles) {
        out.add(title)
        if (title.type == VodType.SERIES) out.addAll(jellyfinEpisodes(session, title, null))
    }
    return out
}

/** GET of a Jellyfin path as a JSON object, or null on any failure. */
fun JellyfinClient.jellyfinGet(session: UserSession, path: String): JsonObject? = try {
    val request = Request.Builder()
        .url(session.baseUrl + path)
        .header("X-Emby-Authorization", JellyfinClient.buildAuthHeader(session.accessToken))
        .build()
    client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) null
        else jellyfinJson.parseToJsonElement(response.body?.string() ?: "") as? JsonObject
    }
} catch (e: Exception) {
    android.util.Log.w("Jellyfin", "GET $path failed: ${e.message}")
    null
}

private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/** The seasons of a series: id, name, poster and episode count. */
fun JellyfinClient.jellyfinSeasons(session: UserSession, seriesId: String): List<MagSeason> {
    val items = jellyfinGet(session, "/Shows/$seriesId/Seasons?UserId=${session.userId}&Fields=ChildCount")?.get("Items") as? JsonArray
        ?: return emptyList()
    return items.mapNotNull { el ->
        val obj = el as? JsonObject ?: return@mapNotNull null
        val id = obj.text("Id") ?: return@mapNotNull null
        MagSeason(id, obj.text("Name") ?: "Season", JellyfinClient.primaryImageUrl(session, obj), obj.text("ChildCount")?.toIntOrNull() ?: 0)
    }
}

/** The episodes of a series, of one season when [seasonId] is given. */
fun JellyfinClient.jellyfinEpisodes(session: UserSession, series: IptvVod, seasonId: String?): List<IptvVod> {
    val season = if (seasonId != null) "&SeasonId=$seasonId" else ""
    val items = jellyfinGet(session, "/Shows/${series.seriesId.ifEmpty { series.streamId }}/Episodes?UserId=${session.userId}$season&Fields=Overview")
        ?.get("Items") as? JsonArray ?: return emptyList()
    return items.mapNotNull { el ->
        val obj = el as? JsonObject ?: return@mapNotNull null
        val id = obj.text("Id") ?: return@mapNotNull null
        val container = obj.text("Container") ?: "mkv"
        series.copy(
            id = 0L,
            streamId = id,
            streamUrl = JellyfinClient.streamUrl(session, id, container),
            coverUrl = JellyfinClient.primaryImageUrl(session, obj).ifEmpty { series.coverUrl },
            type = VodType.SERIES_EPISODE,
            plot = obj.text("Overview") ?: "",
            durationSecs = (obj.text("RunTimeTicks")?.toLongOrNull() ?: 0L) / 10_000_000L,
            seriesId = series.seriesId.ifEmpty { series.streamId },
            season = obj.text("ParentIndexNumber")?.toIntOrNull() ?: 0,
            episode = obj.text("IndexNumber")?.toIntOrNull() ?: 0,
            episodeTitle = obj.text("Name") ?: "",
            containerExtension = container.substringBefore(',').lowercase(),
        )
    }
}
