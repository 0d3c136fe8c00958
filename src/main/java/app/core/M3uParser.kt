/*
 * Turns the text of an M3U playlist into channel and VOD lists in a single pass over its lines.
 * parse remembers the latest #EXTINF line and #EXTGRP group until the next line that does not
 * start with "#". It takes that line as the entry's URL, hands it to entry, then clears both
 * remembered values. entry reads the quoted attributes and the display name, then appends to
 * either the VOD list or the channel list depending on the URL path.
 */
package app.core

import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.VodType

/**
 * Parses M3U / M3U8 playlists: "#EXTM3U url-tvg=…" then "#EXTINF:-1 tvg-id=… tvg-name=…
 * tvg-logo=… group-title=… catchup=… catchup-days=…,Name" lines, each followed by its URL.
 * Entries whose URL path holds "/movie/" or "/series/" (Xtream-style playlists) become VOD titles,
 * the rest channels.
 */
object M3uParser {

    class Playlist(val guideUrl: String, val channels: List<IptvChannel>, val vods: List<IptvVod>)

    /**
     * Keys are lowercased by attributes, so TVG-ID and tvg-id are the same key, and associate lets
     * a later duplicate overwrite an earlier one.
     */
    private val ATTRIBUTE = Regex("""([A-Za-z0-9_-]+)="([^"]*)"""")
    /**
     * The lazy first group stops before the SxxEyy marker and drops separators, so
     * "Show.Name.S02E05" gives "Show.Name", 2 and 5.
     */
    private val EPISODE = Regex("""(?i)^(.*?)[\s._-]*S(\d{1,2})\s?E(\d{1,3})""")

    fun parse(text: String, sourceId: Long): Playlist {
        var guideUrl = ""
        val channels = ArrayList<IptvChannel>()
        val vods = ArrayList<IptvVod>()
        var info: String? = null
        var group: String? = null
        for (raw in text.lineSequence()) {
            val line = raw.trim()
            if (line.isEmpty()) continue
            when {
                line.startsWith("#EXTM3U") -> {
                    val attrs = attributes(line)
                    // Only the first of a comma-separated guide list is kept, so "a.xml, b.xml"
                    // gives "a.xml"; a later #EXTM3U line replaces it.
                    guideUrl = (attrs["url-tvg"] ?: attrs["x-tvg-url"] ?: "").split(',').first().trim()
                }
                line.startsWith("#EXTINF") -> info = line
                line.startsWith("#EXTGRP:") -> group = line.removePrefix("#EXTGRP:").trim()
                // Other directives are skipped without clearing the pending #EXTINF, so they may
                // sit between it and its URL.
                line.startsWith("#") -> Unit
                else -> {
                    // A URL line with no pending #EXTINF is dropped.
                    val extinf = info ?: continue
                    entry(extinf, group, line, sourceId, channels, vods)
                    info = null
                    group = null
                }
            }
        }
        return Playlist(guideUrl, channels, vods)
    }

    private fun attributes(line: String): Map<String, String> =
        ATTRIBUTE.findAll(line).associate { it.groupValues[1].lowercase() to it.groupValues[2].trim() }

    /** The display name: the text after the last comma that is outside quotes. */
    private fun displayName(extinf: String): String {
        // Commas inside quoted attribute values are not counted, so tvg-name="A, B",Title gives
        // "Title".
        var inQuotes = false
        var comma = -1
        for (i in extinf.indices) {
            val c = extinf[i]
            if (c == '"') inQuotes = !inQuotes else if (c == ',' && !inQuotes) comma = i
        }
        return if (comma < 0) "" else extinf.substring(comma + 1).trim()
    }

    private fun entry(extinf: String, extGroup: String?, url: String, sourceId: Long, channels: MutableList<IptvChannel>, vods: MutableList<IptvVod>) {
        val attrs = attributes(extinf)
        val name = displayName(extinf).ifEmpty { attrs["tvg-name"] ?: url }
        val groupTitle = attrs["group-title"] ?: extGroup ?: ""
        val logo = attrs["tvg-logo"] ?: ""
        val path = url.substringBefore('?')
        val ext = path.substringAfterLast('/').substringAfterLast('.', "")
        val streamId = path.substringAfterLast('/').substringBeforeLast('.').ifEmpty { url.hashCode().toString() }
        if (path.contains("/movie/") || path.contains("/series/")) {
            val episode = EPISODE.find(name)
            // season and episode are filled from the name for movies too, and seriesId falls back
            // to the whole name when no marker matches.
            val isEpisode = path.contains("/series/")
            vods.add(
                IptvVod(
                    sourceId = sourceId,
                    streamId = streamId,
                    name = name,
                    streamUrl = url,
                    coverUrl = logo,
                    groupTitle = groupTitle,
                    type = if (isEpisode) VodType.SERIES_EPISODE else VodType.MOVIE,
                    seriesId = if (isEpisode) (episode?.groupValues?.get(1)?.trim() ?: name) else "",
                    season = episode?.groupValues?.get(2)?.toIntOrNull() ?: 0,
                    episode = episode?.groupValues?.get(3)?.toIntOrNull() ?: 0,
                    containerExtension = ext.ifEmpty { "mp4" },
                )
            )
            return
        }
        // A channel's streamId is its full URL, and its EPG id falls back to tvg-name when tvg-id
        // is missing.
        val tvgId = attrs["tvg-id"] ?: ""
        channels.add(
            IptvChannel(
                sourceId = sourceId,
                streamId = url,
                name = name,
                streamUrl = url,
                logoUrl = logo,
                groupTitle = groupTitle,
                tvgId = tvgId,
                tvgName = attrs["tvg-name"] ?: "",
                number = (attrs["tvg-chno"] ?: attrs["channel-number"])?.toIntOrNull() ?: 0,
                catchupSource = attrs["catchup-source"] ?: attrs["catchup"] ?: "",
                catchupDays = (attrs["catchup-days"] ?: attrs["timeshift"])?.toIntOrNull() ?: 0,
                epgChannelId = tvgId.ifEmpty { attrs["tvg-name"] ?: "" },
                isAdult = groupTitle.contains("adult", true) || groupTitle.contains("xxx", true),
            )
        )
    }
}
