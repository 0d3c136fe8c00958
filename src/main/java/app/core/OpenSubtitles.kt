package app.core

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * The OpenSubtitles account of the active profile: its preferences ("opensubtitles", or
 * "opensubtitles_p<id>" for profiles other than 1; keys user, pass and apikey (the last two encrypted), token,
 * tokenAt, host, lang), the HTTP client and JSON used for its REST calls, and the request headers.
 * The API address is the setting "api_base" in the app-wide prefs "opensubtitles_api" (public
 * address by default), so the stand-in server on 127.0.0.1 can take its place.
 */
class OpenSubtitles(@JvmField val context: Context, httpClient: OkHttpClient) {
    @JvmField
    val client: OkHttpClient = httpClient.newBuilder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @JvmField
    val json: Json = Json { ignoreUnknownKeys = true; isLenient = true }

    @JvmField
    val mediaType: MediaType = "application/json".toMediaType()

    fun prefs(): SharedPreferences {
        val id = context.getSharedPreferences("profiles", Context.MODE_PRIVATE).getLong("active", 1L)
        return context.getSharedPreferences(if (id == 1L) "opensubtitles" else "opensubtitles_p$id", Context.MODE_PRIVATE)
    }

    fun getPrefs(): SharedPreferences = prefs()

    fun preferences(): SharedPreferences = prefs()

    fun username(): String = prefs().getString("user", "").orEmpty()

    fun apiKey(): String = ValueCrypto.decrypt(prefs().getString("apikey", "").orEmpty())

    /** Signed in: a user name, a password and an API key are stored. */
    fun isSignedIn(): Boolean =
        username().isNotBlank() && !prefs().getString("pass", "").isNullOrEmpty() && apiKey().isNotBlank()

    /** "https://api.opensubtitles.com", or the address set in "api_base". */
    fun apiBase(): String =
        (context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString("api_base", null)
            ?.takeIf { it.isNotBlank() } ?: DEFAULT_API_BASE).trimEnd('/')

    /** The API URL of [path] ("/api/v1/login"). */
    fun url(path: String): String = apiBase() + path

    /**
     * The URL of [path] on the host the login named (base_url): same scheme as the API address.
     * While the API address is not the public one, the login's host is not used.
     */
    fun hostUrl(host: String, path: String): String {
        val base = apiBase()
        if (base != DEFAULT_API_BASE) return base + path
        return "https://" + host.removePrefix("https://").removePrefix("http://").trimEnd('/') + path
    }

    /** A request with the API key, the app's user agent and JSON accepted. */
    fun requestBuilder(url: String): Request.Builder =
        Request.Builder()
            .url(url)
            .header("Api-Key", apiKey())
            .header("User-Agent", USER_AGENT)
            .header("Accept", "application/json")

    companion object {
        const val SETTINGS = "opensubtitles_api"
        const val DEFAULT_API_BASE = "https://api.opensubtitles.com"
        const val USER_AGENT = "DorroRio v1.0"
    }
}
