/*
 * Runs as a suspend function given a scope. invoke moves test to the IO dispatcher and turns any
 * thrown error into a "failed: …" text. It then toasts the source name and the result. test picks
 * the client to call from the global Koin container by source type, and each branch returns a
 * short outcome text.
 */
package app.core

import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/**
 * "Test connection" of Source tools: signs in to the source the way its sync does (Xtream account
 * check, MAG handshake, Jellyfin sign-in, M3U playlist download) and shows the outcome.
 */
class SourceTestTask(
    private val fragment: SettingsFragment,
    private val source: IptvSource,
) : suspend (CoroutineScope) -> Unit {

    /**
     * This constructor drops completion and builds the same task.
     */
    constructor(fragment: SettingsFragment, source: IptvSource, completion: Continuation<*>?) : this(fragment, source)

    override suspend fun invoke(scope: CoroutineScope) {
        // An exception with no localized message is shown by its simple class name, e.g. "failed:
        // " plus the exception's class name.
        val result = withContext(Dispatchers.IO) { runCatching { test() }.getOrElse { "failed: " + (it.localizedMessage ?: it.javaClass.simpleName) } }
        // The fragment may be detached by the time the test ends; then there is no context and no
        // toast is shown.
        val ctx = fragment.context ?: return
        Toast.makeText(ctx.applicationContext, source.name + " — " + result, Toast.LENGTH_LONG).show()
    }

    private suspend fun test(): String {
        val koin = GlobalContext.get()
        return when (source.type) {
            IptvSourceType.XTREAM_CODES -> {
                val account = koin.get<XtreamCodesApi>().authenticate(source.serverUrl, source.username, source.password)
                // The status is compared case-insensitively, and a null status reads as "unknown".
                if (account.status.equals("Active", ignoreCase = true)) "connected (account active)"
                else "server answered, account " + (account.status ?: "unknown")
            }
            // The probe text is shown without its leading "probe: " label.
            IptvSourceType.MAG -> koin.get<MagClient>().probe(source.magPortalUrl, source.magMac).removePrefix("probe: ")
            // A null login result counts as refused.
            IptvSourceType.JELLYFIN ->
                if (koin.get<JellyfinClient>().login(source.serverUrl, source.username, source.password, true) != null) "signed in"
                else "sign-in refused"
            else -> {
                val url = source.m3uUrl.split(Regex("[\\s,]+")).first { it.isNotBlank() }
                val request = Request.Builder().url(url)
                if (source.userAgent.isNotBlank()) request.header("User-Agent", source.userAgent)
                if (source.referer.isNotBlank()) request.header("Referer", source.referer)
                // execute blocks, which is why test runs on IO; use closes the response after the
                // code is read.
                koin.get<OkHttpClient>().newCall(request.build()).execute().use { response ->
                    if (response.isSuccessful) "playlist reachable (HTTP ${response.code})" else "HTTP ${response.code}"
                }
            }
        }
    }
}
