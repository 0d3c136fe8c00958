/*
 * Starts the mini-player preview for a selected channel. After a short pause it finds the
 * channel's source and resolves portal-style stream strings through magClient. It fetches a portal
 * token and feeds the final URL into a muted ExoPlayer. ChannelPlaybackLoader runs
 * loadChannelPlayback as a coroutine on the caller's continuation. The fragment's
 * cachedDataSource, lastStreamUrl and playerHolder last across calls, so one player is reused and
 * the HTTP factory is rebuilt only when the token changes.
 */
package app.core

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.data.model.iptv.IptvChannel

/**
 * The block ChannelInfoUpdater launches when a channel is selected in the EPG guide: runs
 * [loadChannelPlayback] for it on the fragment.
 */
class ChannelPlaybackLoader(
    private val fragment: IptvPlayerFragment,
    private val channel: IptvChannel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { fragment.loadChannelPlayback(channel) }.startCoroutineUninterceptedOrReturn(continuation)
}

private suspend fun IptvPlayerFragment.loadChannelPlayback(channel: IptvChannel) {
    // delay is cancellable, so a job cancelled during this pause ends before any lookup or network
    // call.
    kotlinx.coroutines.delay(350)

    val source = vm.sources.value.find { it.id == channel.sourceId }

    val resolvedUrl = if (source != null) {
        val isMagPortal = channel.streamUrl.startsWith("mag_auto:") ||
                channel.streamUrl.startsWith("/") ||
                channel.streamUrl.startsWith("ffrt ") ||
                channel.streamUrl.startsWith("auto ")

        if (isMagPortal) {
            magClient.resolveMagStream(channel.streamUrl, source.magPortalUrl, source.magMac)
        } else channel.streamUrl
    } else channel.streamUrl

    // With no source, or an empty portal URL, auth stays null and no Authorization header is
    // added.
    val auth = if (source == null || source.magPortalUrl.isEmpty()) {
        null
    } else {
        magClient.fetchToken(source.magPortalUrl, source.magMac)
    }
    val needsUrl = resolvedUrl.isNotEmpty() && resolvedUrl != channel.streamUrl

    // This branch is taken whenever resolvedUrl is non-empty; an empty result only hides the
    // spinner.
    if (needsUrl || resolvedUrl.isNotEmpty()) {
        val url = resolvedUrl

        if (url.isNotEmpty()) {
            // A URL still equal to the raw stream string and starting with "/" or "mag_auto:" was
            // left unresolved, for example because no source matched. The spinner is hidden and
            // nothing is played.
            if (url == channel.streamUrl && (url.startsWith("/") || url.startsWith("mag_auto:"))) {
                miniPlayerSpinner.visibility = android.view.View.GONE
                return
            }

            val ctx = context ?: return

            // The headers are fixed into the factory, so it is built on first use and again
            // whenever the token differs from the one saved in lastStreamUrl.
            if (cachedDataSource == null || lastStreamUrl != auth) {
                lastStreamUrl = auth

                // media3-datasource-okhttp is not on the class path, so the stream is fetched by
                // media3's own HTTP source; the portal token goes with every request as the
                // bearer header MagInterceptor would add.
                val headers = HashMap<String, String>()
                headers["User-Agent"] = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3"
                if (!auth.isNullOrEmpty()) headers["Authorization"] = "Bearer $auth"

                cachedDataSource = androidx.media3.datasource.DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
                    .setDefaultRequestProperties(headers)
            }

            val ds = cachedDataSource!!

            // The player is created only once; later calls just swap its media source.
            if (playerHolder == null) {
                val player = ExoPlayer.Builder(ctx).build()
                playerHolder = player
                // The preview plays muted.
                player.volume = 0f
                miniPlayerView.setPlayer(player)
                player.addListener(MiniPlayerListener(this, 0))
            }

            val msgFactory = when {
                url.lowercase().contains(".m3u8") || url.lowercase().contains("/hls/") ->
                    HlsMediaSource.Factory(ds)
                else ->
                    ProgressiveMediaSource.Factory(ds, DefaultExtractorsFactory())
            }

            val v = msgFactory.createMediaSource(androidx.media3.common.MediaItem.fromUri(android.net.Uri.parse(url)))

            playerHolder!!.setMediaSource(v)
            playerHolder!!.prepare()
            playerHolder!!.playWhenReady = true
        }
    } else {
        miniPlayerSpinner.visibility = android.view.View.GONE
    }
}
