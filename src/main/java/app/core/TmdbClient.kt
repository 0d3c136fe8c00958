package app.core

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import tv.dorrorio.app.data.meta.TmdbEpisode
import tv.dorrorio.app.data.meta.TmdbInfo
import tv.dorrorio.app.data.meta.TmdbPerson

/**
 * TMDB metadata: title search with details (genres, cast, director, trailers), recommendations,
 * season episodes and the discover/trending lists of the Browse dialog. Answers are cached as
 * files under the app's cache dir (TmdbLookupCoroutine, EpisodeSeasonLoader).
 *
 * The key is the user's own (at least 20 characters, saved encrypted under "key"), otherwise the
 * app's built-in one. The API address is the setting "api_base" in the same preferences, the
 * public address by default; "image_base" likewise replaces the image address.
 */
class TmdbClient(context: Context) {

    companion object {
        const val DEFAULT_API_BASE = "https://api.themoviedb.org/3"
        private const val IMAGE_BASE = "https://image.tmdb.org/t/p/"
        /** The image address in use: the setting "image_base" of the prefs (read when a client is made), else IMAGE_BASE. */
        @Volatile
        private var imageBase = IMAGE_BASE
        private const val BUILT_IN_KEY = ""

        private val http: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        }

        /** The image URL of a TMDB file path at [size] ("w300", "w780" ...); "" for none. */
        @JvmStatic
        fun imageUrl(path: JsonElement?, size: String): String {
            val p = (path as? JsonPrimitive)?.takeUnless { it is JsonNull }?.contentOrNull
            return if (p.isNullOrEmpty()) "" else "$imageBase$size$p"
        }

        /**
         * Searches [cleaned] (a parsed title with its year, if any) and loads the best hit's details,
         * credits and videos. Null when nothing matched or the request failed.
         */
        @JvmStatic
        fun searchInfo(client: TmdbClient, cleaned: CleanedTitle, isTv: Boolean): TmdbInfo? {
            val type = if (isTv) "tv" else "movie"
            val query = "&query=" + URLEncoder.encode(cleaned.title, "UTF-8") + "&include_adult=false"
            val yearParam = cleaned.year?.let { if (isTv) "&first_air_date_year=$it" else "&year=$it" } ?: ""
            var results = client.results(client.request("/search/$type", query + yearParam))
            // A year that TMDB dates differently gives no hit; the title alone is tried next.
            if (results.isEmpty() && yearParam.isNotEmpty()) {
                results = client.results(client.request("/search/$type", query))
            }
            val hit = results.firstOrNull() ?: return null
            val id = (hit["id"] as? JsonPrimitive)?.intOrNull ?: return null
            val details = client.request("/$type/$id", "&append_to_response=videos,credits,external_ids")
                ?.let { client.obj(it) } ?: return client.toInfo(hit, isTv)
            return client.detailsInfo(details, isTv)
        }
    }

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("tmdb", Context.MODE_PRIVATE)

    init {
        imageBase = prefs.getString("image_base", null)?.takeIf { it.isNotBlank() }?.trimEnd('/')?.plus("/") ?: IMAGE_BASE
    }

    @JvmField
    val cacheDir: File = File(context.cacheDir, "tmdb").apply { mkdirs() }

    @JvmField
    val json: SerialFormat = SerialFormat(Json { ignoreUnknownKeys = true; explicitNulls = false })

    private val apiBase: String
        get() = (prefs.getString("api_base", null)?.takeIf { it.isNotBlank() } ?: DEFAULT_API_BASE).trimEnd('/')

    private fun apiKey(): String {
        val own = ValueCrypto.decrypt(prefs.getString("key", "") ?: "").trim()
        return if (own.length >= 20) own else BUILT_IN_KEY
    }

    fun hasApiKey(): Boolean = apiKey().isNotEmpty()

    /** The cache file for [key]; characters unsafe in file names become '_'. */
    fun cacheFile(key: String): File =
        File(cacheDir, key.replace(Regex("[^A-Za-z0-9._-]"), "_") + ".json")

    /**
     * GET [path] with the key and the query [extra] (starting with '&', or empty); the body, or
     * null when there is no key, the request fails or the status is not 2xx.
     */
    fun request(path: String, extra: String): String? {
        val key = apiKey()
        if (key.isEmpty()) return null
        val url = "$apiBase$path?api_key=" + URLEncoder.encode(key, "UTF-8") + extra
        return try {
            http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else null
            }
        } catch (e: Exception) {
            AppLog.warn(e, "TMDB request failed: $path")
            null
        }
    }

    /** TMDB info for a library title (cached per title and year); null when nothing matched. */
    @Suppress("UNCHECKED_CAST")
    suspend fun search(title: String, isTv: Boolean): TmdbInfo? =
        withContext(
            Dispatchers.IO,
            TmdbLookupCoroutine(this, title, isTv, null) as suspend CoroutineScope.() -> TmdbInfo?
        )

    /** Episodes of season [season] of the show [tvId] (cached 14 days); empty on failure. */
    @Suppress("UNCHECKED_CAST")
    suspend fun seasonEpisodes(tvId: Int, season: Int): List<TmdbEpisode> =
        withContext(
            Dispatchers.IO,
            EpisodeSeasonLoader(this, tvId, season, null) as suspend CoroutineScope.() -> List<TmdbEpisode>
        )

    /** TMDB's recommendations for the title [id], first two pages. */
    suspend fun getRelated(id: Int, isTv: Boolean): List<TmdbInfo> =
        fetchList(isTv, "/${if (isTv) "tv" else "movie"}/$id/recommendations", "", 2)

    /** [pages] pages of a list endpoint ([params] start with '&'), in TMDB order, without repeats. */
    suspend fun fetchList(isTv: Boolean, path: String, params: String, pages: Int): List<TmdbInfo> =
        withContext(Dispatchers.IO) {
            val out = LinkedHashMap<Int, TmdbInfo>()
            for (page in 1..pages) {
                val body = request(path, "$params&page=$page") ?: break
                val obj = obj(body) ?: break
                results(body).forEach { r -> toInfo(r, isTv)?.let { out.putIfAbsent(it.tmdbId, it) } }
                val totalPages = obj.int("total_pages") ?: page
                if (page >= totalPages) break
            }
            out.values.toList()
        }

    private fun obj(body: String): JsonObject? =
        runCatching { json.decodeConfig(body) as? JsonObject }.getOrNull()

    private fun results(body: String?): List<JsonObject> {
        val arr = body?.let { obj(it) }?.get("results") as? JsonArray ?: return emptyList()
        return arr.mapNotNull { it as? JsonObject }
    }

    private fun JsonObject.str(name: String): String? =
        (get(name) as? JsonPrimitive)?.takeUnless { it is JsonNull }?.contentOrNull

    private fun JsonObject.int(name: String): Int? = (get(name) as? JsonPrimitive)?.intOrNull

    private fun yearOf(date: String?): Int? = date?.takeIf { it.length >= 4 }?.substring(0, 4)?.toIntOrNull()

    /** A list entry (search, discover, trending, recommendations) as TmdbInfo. */
    private fun toInfo(r: JsonObject, isTv: Boolean): TmdbInfo? {
        val id = r.int("id") ?: return null
        // Trending lists of "all" mix both kinds; an entry's own media_type wins.
        val tv = r.str("media_type")?.let { it == "tv" } ?: isTv
        val title = (if (tv) r.str("name") ?: r.str("title") else r.str("title") ?: r.str("name")) ?: return null
        return TmdbInfo(
            tmdbId = id,
            isTv = tv,
            title = title,
            year = yearOf(if (tv) r.str("first_air_date") else r.str("release_date")),
            overview = r.str("overview") ?: "",
            posterUrl = imageUrl(r["poster_path"], "w342"),
            backdropUrl = imageUrl(r["backdrop_path"], "w780"),
            rating = (r["vote_average"] as? JsonPrimitive)?.doubleOrNull ?: 0.0,
            lang = r.str("original_language") ?: "",
            genreIds = (r["genre_ids"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.intOrNull } ?: emptyList(),
        )
    }

    /** A details answer with credits, videos and external ids as TmdbInfo. */
    private fun detailsInfo(d: JsonObject, isTv: Boolean): TmdbInfo? {
        val base = toInfo(d, isTv) ?: return null
        val genres = (d["genres"] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
        val credits = d["credits"] as? JsonObject
        val cast = (credits?.get("cast") as? JsonArray)?.mapNotNull { it as? JsonObject }?.take(12) ?: emptyList()
        val crew = (credits?.get("crew") as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
        val director = crew.firstOrNull { it.str("job") == "Director" }?.str("name")
            ?: (d["created_by"] as? JsonArray)?.mapNotNull { (it as? JsonObject)?.str("name") }?.joinToString(", ")
            ?: ""
        // YouTube trailers first, then teasers; the first key is the one the Trailer button plays.
        val videos = ((d["videos"] as? JsonObject)?.get("results") as? JsonArray)
            ?.mapNotNull { it as? JsonObject }
            ?.filter { it.str("site") == "YouTube" && !it.str("key").isNullOrEmpty() }
            ?: emptyList()
        val keys = (videos.filter { it.str("type") == "Trailer" } + videos.filter { it.str("type") == "Teaser" } + videos)
            .mapNotNull { it.str("key") }
            .distinct()
        val runtime = d.int("runtime")
            ?: (d["episode_run_time"] as? JsonArray)?.firstOrNull()?.let { (it as? JsonPrimitive)?.intOrNull }
            ?: 0
        val imdb = d.str("imdb_id") ?: (d["external_ids"] as? JsonObject)?.str("imdb_id") ?: ""
        return base.copy(
            genres = genres.mapNotNull { it.str("name") },
            genreIds = genres.mapNotNull { it.int("id") }.ifEmpty { base.genreIds },
            cast = cast.mapNotNull { it.str("name") },
            castPeople = cast.mapNotNull { p -> p.str("name")?.let { TmdbPerson(it, imageUrl(p["profile_path"], "w185")) } },
            director = director,
            imdbId = imdb,
            runtimeMin = runtime,
            trailerKey = keys.firstOrNull() ?: "",
            trailerKeys = keys,
            videosVer = 4,
            hasVideos = keys.isNotEmpty(),
        )
    }
}
