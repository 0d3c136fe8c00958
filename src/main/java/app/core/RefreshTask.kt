package app.core

import java.net.URLEncoder
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Forecast host; prefs "clock_weather" key "weather_api" points it elsewhere (tests: 127.0.0.1). */
const val WEATHER_API_DEFAULT = "https://api.open-meteo.com"
/** Place search host; prefs "clock_weather" key "geocode_api". */
const val GEOCODE_API_DEFAULT = "https://geocoding-api.open-meteo.com"

/** A reading younger than this is kept unless the refresh is forced. */
private const val FRESH_MS = 25 * 60 * 1000L

/**
 * Fetches the current weather for the saved place (or, with none saved, the place named by the
 * device's time zone), then publishes it in weatherState and writes the "cached" preference.
 */
class RefreshTask(
    private val repo: WeatherRepository,
    private val force: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val prefs = repo.prefs
        if (!force && !prefs.getBoolean("weather", true)) return
        val now = System.currentTimeMillis()
        val last = repo.weatherState.value
        if (!force && last != null && now - last.updatedAt in 0 until FRESH_MS) return
        var lat = prefs.getString("lat", null)?.toDoubleOrNull()
        var lon = prefs.getString("lon", null)?.toDoubleOrNull()
        if (lat == null || lon == null) {
            // Automatic: the city of the time zone id, e.g. "Europe/Berlin" -> Berlin.
            val city = TimeZone.getDefault().id.substringAfterLast('/').replace('_', ' ')
            val place = PlaceLookup(repo).search(city).firstOrNull() ?: return
            lat = place.lat
            lon = place.lon
        }
        val base = prefs.getString("weather_api", null)?.takeIf { it.isNotBlank() } ?: WEATHER_API_DEFAULT
        val url = base.trimEnd('/') + "/v1/forecast?latitude=" + lat + "&longitude=" + lon +
            "&current=temperature_2m,weather_code,is_day&timezone=auto"
        val body = WeatherRepository.fetchBody(repo, url) ?: return
        val current = try {
            repo.lazyState.parseToJsonElement(body).jsonObject["current"]?.jsonObject
        } catch (_: Exception) { null } ?: return
        val temp = current["temperature_2m"]?.jsonPrimitive?.doubleOrNull ?: return
        val code = current["weather_code"]?.jsonPrimitive?.intOrNull ?: 0
        val isDay = current["is_day"]?.jsonPrimitive?.let { it.intOrNull?.let { d -> d != 0 } ?: it.booleanOrNull } ?: true
        val data = WeatherData(temp, code, describe(code), now, isDay)
        repo.weatherState.value = data
        prefs.edit().putString("cached", data.toCacheString()).apply()
    }
}

/** Runs [RefreshTask] off the main thread (WeatherRepository.refresh for Kotlin callers). */
suspend fun WeatherRepository.refresh(force: Boolean) {
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) { RefreshTask(this@refresh, force, null).invoke(this) }
}

/** A short text for a WMO weather code. */
fun describe(code: Int): String = when (code) {
    0 -> "Clear"
    1, 2 -> "Partly cloudy"
    3 -> "Cloudy"
    45, 48 -> "Fog"
    in 51..57 -> "Drizzle"
    in 61..67, in 80..82 -> "Rain"
    in 71..77, 85, 86 -> "Snow"
    in 95..99 -> "Thunderstorm"
    else -> "Cloudy"
}

/** One place found by name: what the picker shows, and its coordinates. */
class PlaceResult(val name: String, val lat: Double, val lon: Double)

/** City search for the weather location (Settings > Clock & weather > location). */
class PlaceLookup(private val repo: WeatherRepository) {
    /** Up to eight places matching [query], "City, Region, Country"; empty on any failure. */
    fun search(query: String): List<PlaceResult> {
        if (query.isBlank()) return emptyList()
        val base = repo.prefs.getString("geocode_api", null)?.takeIf { it.isNotBlank() } ?: GEOCODE_API_DEFAULT
        val url = base.trimEnd('/') + "/v1/search?count=8&language=en&format=json&name=" +
            URLEncoder.encode(query.trim(), "UTF-8")
        val body = WeatherRepository.fetchBody(repo, url) ?: return emptyList()
        val results = try {
            (repo.lazyState.parseToJsonElement(body) as? JsonObject)?.get("results")?.jsonArray
        } catch (_: Exception) { null } ?: return emptyList()
        return results.mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            val name = o["name"]?.jsonPrimitive?.content ?: return@mapNotNull null
            val lat = o["latitude"]?.jsonPrimitive?.doubleOrNull ?: return@mapNotNull null
            val lon = o["longitude"]?.jsonPrimitive?.doubleOrNull ?: return@mapNotNull null
            val label = listOfNotNull(name, o["admin1"]?.jsonPrimitive?.content, o["country"]?.jsonPrimitive?.content)
                .distinct().joinToString(", ")
            PlaceResult(label, lat, lon)
        }
    }
}
