/*
 * Serves sports scoreboards and keeps the user's followed teams in SharedPreferences.
 * fetchScoreboard first checks an in-memory cache keyed by league and day. On a miss,
 * loadScoreboard runs ScoreboardLoader on the IO dispatcher, and the result is stored with a
 * timestamp. HTTP goes through fetchBody, using a copied OkHttp client whose URLs pass through
 * apiUrl, so a prefs value can redirect the listed hosts. Companion helpers turn JSON values into
 * dates, sides and status text. While prefs is null, the team set reads as empty, toggles are not
 * saved, and apiUrl leaves URLs unchanged.
 */
package app.core

import android.content.SharedPreferences
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class SportsRepository(client: OkHttpClient) {

    var prefs: SharedPreferences? = null
    /**
     * newBuilder gives a client that shares the caller's pools but has its own 10-second read
     * timeout, so the caller's client is left as it was.
     */
    private val client: OkHttpClient = client.newBuilder()
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    /**
     * Entries map league key plus day to the store time in ms and the list, e.g. "nba" and day 0
     * give "nba0". Access is locked because HashMap is not thread-safe and fetches may overlap.
     */
    private val cache = HashMap<String, Pair<Long, List<Any?>>>()

    fun getTeams(): Set<String> =
        prefs?.getStringSet(KEY_TEAMS, emptySet()) ?: emptySet()

    fun toggleTeam(name: String): Boolean {
        val current = getTeams().toMutableSet()
        // Removal ignores case, so toggling "arsenal" drops a stored "Arsenal". The method returns
        // true only when the name was added.
        val removed = current.removeAll { it.equals(name, ignoreCase = true) }
        if (!removed) current.add(name)
        prefs?.edit()?.putStringSet(KEY_TEAMS, current)?.apply()
        return !removed
    }

    /**
     * Matches by substring, so hasTeam("Real") is true when "Real Madrid" is followed.
     */
    fun hasTeam(team: String): Boolean =
        getTeams().any { it.contains(team, ignoreCase = true) }

    /**
     * One league's scoreboard for a day, cached for a short time. `force` bypasses
     * the cache; a failed load is not cached.
     */
    suspend fun fetchScoreboard(
        channel: ChannelItem,
        day: Int,
        force: Boolean,
    ): List<Any?> {
        val key = "${channel.key}$day"
        // The lock is not held during the load, so two callers that both miss the cache each load,
        // and the later store wins.
        synchronized(cache) {
            // With the 20-second lifetime, an entry stored 15 s ago is returned and one stored 25
            // s ago is reloaded.
            cache[key]
                ?.takeIf { !force && System.currentTimeMillis() - it.first < CACHE_TTL_MS }
                ?.let { return it.second }
        }
        val items = withContext(Dispatchers.IO) { loadScoreboard(day, channel) }
        synchronized(cache) {
            cache[key] = System.currentTimeMillis() to items
        }
        return items
    }

    /**
     * The ESPN address with the hosts swapped for prefs key "api_base" when it is set (one stand-in
     * host answers every path; tests point it at 127.0.0.1).
     */
    fun apiUrl(url: String): String {
        // A trailing slash is trimmed from the base, so base "B/" turns a listed host followed by
        // "/x" into "B/x". A missing or blank base leaves every URL unchanged.
        val base = prefs?.getString(KEY_API_BASE, null)?.trim()?.trimEnd('/')
        if (base.isNullOrEmpty()) return url
        for (host in ESPN_HOSTS) {
            if (url.startsWith(host)) return base + url.substring(host.length)
        }
        return url
    }

    /** The scoreboard of [channel] [day] days from today; the work is ScoreboardLoader's. */
    suspend fun loadScoreboard(day: Int, channel: ChannelItem): List<Any?> = coroutineScope {
        // The scope is passed to ScoreboardLoader, and coroutineScope waits for any children
        // launched in it. The intrinsic lets invoke either return the list at once or suspend and
        // resume cont later; the result is cast to a list.
        val scope = this
        @Suppress("UNCHECKED_CAST")
        suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            ScoreboardLoader(day, cont, channel, this@SportsRepository).invoke(scope, cont)
        } as List<Any?>
    }

    /**
     * This is a blocking call, so it is run on IO. A non-2xx status throws, e.g. "HTTP 404", and a
     * missing body yields an empty string.
     */
    @Throws(IOException::class)
    fun fetchBody(url: String): String =
        client.newCall(Request.Builder().url(apiUrl(url)).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body?.string().orEmpty()
        }

    /**
     * getChannels finds entries here by their code, then keeps only the SportsMatch items from
     * today's cached scoreboard.
     */
    val leagues: List<ChannelItem> = listOf(
        ChannelItem("cricket", "Cricket", "cricket", isCricket = true),
        ChannelItem("eng.1", "Premier League", "soccer/eng.1"),
        ChannelItem("esp.1", "La Liga", "soccer/esp.1"),
        ChannelItem("ita.1", "Serie A", "soccer/ita.1"),
        ChannelItem("ger.1", "Bundesliga", "soccer/ger.1"),
        ChannelItem("fra.1", "Ligue 1", "soccer/fra.1"),
        ChannelItem("ucl", "Champions League", "soccer/uefa.champions"),
        ChannelItem("uel", "Europa League", "soccer/uefa.europa"),
        ChannelItem("ind.1", "Indian Super League", "soccer/ind.1"),
        ChannelItem("ksa.1", "Saudi Pro League", "soccer/ksa.1"),
        ChannelItem("usa.1", "MLS", "soccer/usa.1"),
        ChannelItem("nba", "NBA", "basketball/nba"),
        ChannelItem("nfl", "NFL", "football/nfl"),
        ChannelItem("nhl", "NHL", "hockey/nhl"),
        ChannelItem("mlb", "MLB", "baseball/mlb"),
        ChannelItem("f1", "Formula 1", "racing/f1", isTournament = true),
        ChannelItem("atp", "Tennis · ATP", "tennis/atp", isTournament = true),
        ChannelItem("wta", "Tennis · WTA", "tennis/wta", isTournament = true),
        ChannelItem("pga", "Golf · PGA Tour", "golf/pga", isTournament = true),
    )

    // ── livetv: members the Sports tab calls ──

    /** One league's matches of today, by league code (Live now checks every league). */
    suspend fun getChannels(code: String): List<SportsMatch> =
        leagues.firstOrNull { it.code == code }
            ?.let { league -> fetchScoreboard(league, 0, false).filterIsInstance<SportsMatch>() }
            .orEmpty()

    companion object {
        private const val KEY_TEAMS = "teams"
        const val KEY_API_BASE = "api_base"
        private val ESPN_HOSTS = listOf("https://site.web.api.espn.com", "https://site.api.espn.com")

        @JvmStatic
        @Throws(IOException::class)
        fun fetchBody(repository: SportsRepository, url: String): String = repository.fetchBody(url)
        private const val CACHE_TTL_MS = 20_000L

        @JvmStatic
        fun toJsonObjects(array: JSONArray?): List<JSONObject> {
            // A null array gives an empty list, and elements that are not objects are skipped.
            array ?: return emptyList()
            return mutableListOf<JSONObject>().apply {
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let(::add)
                }
            }
        }

        @Throws(ParseException::class)
        @JvmStatic
        fun parseDate(dateStr: String): Long {
            // Length picks the pattern. A value with seconds is 20 characters and one without is
            // 17, and any text past those lengths is dropped. A bad value throws ParseException. A
            // new formatter is made on each call because SimpleDateFormat is not thread-safe.
            val format = SimpleDateFormat(
                if (dateStr.length > 17) "yyyy-MM-dd'T'HH:mm:ss'Z'" else "yyyy-MM-dd'T'HH:mm'Z'",
                Locale.US
            ).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            return format.parse(dateStr.take(if (dateStr.length > 17) 20 else 17))?.time ?: 0L
        }

        @JvmStatic
        fun parseCompetitor(competitor: JSONObject): SideScore {
            // optString returns "" for a missing field, so the takeIf is what lets a missing or
            // empty team name fall back to the athlete's name, and then to "".
            val team = competitor.optJSONObject("team")
            return SideScore(
                team?.optString("displayName")?.takeIf { it.isNotEmpty() }
                    ?: competitor.optJSONObject("athlete")?.optString("displayName")
                    ?: "",
                team?.optString("abbreviation").orEmpty(),
                team?.optString("logo").orEmpty(),
                competitor.optString("score"),
                competitor.optBoolean("winner", false)
            )
        }

        // Only "in" and "post" are matched; any other state, empty included, counts as UPCOMING.
        @JvmStatic
        fun parseState(state: String): ChannelType = when (state) {
            "in" -> ChannelType.LIVE
            "post" -> ChannelType.FINISHED
            else -> ChannelType.UPCOMING
        }

        @JvmStatic
        fun describeStatus(type: ChannelType, detail: String, clock: String, status: JSONObject): String =
            when (type) {
                // With clock "12:34", detail "2nd Half" gives "2nd Half" and a blank detail gives
                // "12:34". With clock "0:00" and an empty detail, the result is "Live".
                ChannelType.LIVE -> {
                    // "Live" when there is no real clock yet, rather than "0:00"
                    val live = status.optString("displayClock").takeIf { it.isNotBlank() && it != "0:00" }
                    when {
                        live != null -> if (detail.isBlank()) live else detail
                        detail.isEmpty() -> "Live"
                        else -> detail
                    }
                }
                // UPCOMING returns the clock argument unchanged and does not read status.
                ChannelType.FINISHED -> detail.ifEmpty { "Full time" }
                ChannelType.UPCOMING -> clock
            }
    }
}
