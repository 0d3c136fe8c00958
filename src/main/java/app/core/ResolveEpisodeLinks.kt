/*
 * Resolves a list of playable quality links for a portal episode on the IO dispatcher. It tries
 * several portal calls in turn and returns at the first that yields at least one http or https
 * URL. The order is: stub season lookup, get_episode_data links, numeric-id create_link, a file
 * path parsed from the source, then raw create_link as a series and then as a movie. Without a
 * session, or when every step fails, it falls back to buildVodQualities.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import tv.dorrorio.app.data.model.iptv.VodQuality

internal suspend fun MagClient.resolveEpisodeLinks(
    rawUrl: String, rawMac: String, source: String, episodeId: String
) = withContext(Dispatchers.IO) {
    // A missing session skips every network step, and buildVodQualities then gets a null session.
    val sess = obtainSession(rawUrl, rawMac)
        ?: return@withContext buildVodQualities(null, source, "series")

    // Stub path: a "magstub:" source carries the series and season ids. Fetch the season's
    // ordered list and resolve each of its files.
    if (source.startsWith("magstub:")) {
        // Example: source "magstub:12:3" gives seriesId "12" and seasonId "3"; with no second part
        // the season_id parameter is sent empty.
        val parts = source.removePrefix("magstub:").split(":")
        val seriesId  = parts.getOrNull(0) ?: ""
        val seasonId  = parts.getOrNull(1)
        val orderedBody = executeGet(
            sess, sess.buildUrl("vod", "get_ordered_list",
                "movie_id=$seriesId&season_id=${seasonId ?: ""}&episode_id=$episodeId&JsHttpRequest=1-xml")
        )
        val realEps = parseEpisodes(orderedBody, sess.token)
        LOG.d("MagClient: stub resolve ep=$episodeId → ${realEps.size} files")
        // Each file's command is resolved on its own; files whose result isn't an http(s) URL are
        // dropped, and kept ones are labelled with the file's name.
        val stubQualities = realEps.mapNotNull { ep ->
            val resolved = resolveQualityCommand(sess, ep.streamUrl, "vod")
            if (resolved != null && (resolved.startsWith("http://") || resolved.startsWith("https://")))
                VodQuality(ep.name, resolved) else null
        }
        if (stubQualities.isNotEmpty()) return@withContext stubQualities
        // Nothing resolved — fall through to get_episode_data
    }

    // get_episode_data lists the episode's links together with their quality labels.
    val epBody = executeGet(sess, sess.buildUrl("series", "get_episode_data", "episode_id=$episodeId&JsHttpRequest=1-xml"))
    // A null body ends resolution here with buildVodQualities, so none of the create_link steps
    // below run.
    if (epBody == null) return@withContext buildVodQualities(sess, source, "series")
    // Only the first 500 characters of the body are logged.
    LOG.d("MagClient: get_episode_data[$episodeId]: ${epBody.take(500)}")

    // Parse or shape errors are only logged, and the later steps still run.
    try {
        val js = jsonParser.parseToJsonElement(epBody).jsonObject["js"] as? JsonObject
        val linkArr = js?.get("link")
        // Links are read from js.link; a missing, non-array or empty value skips this step.
        if (linkArr != null && linkArr is JsonArray && !linkArr.isEmpty()) {
            val qualities = linkArr.mapNotNull { el ->
                val item = el as? JsonObject ?: return@mapNotNull null
                val cmd  = item["cmd"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                // Entries without a cmd are skipped; a missing quality label becomes "Auto".
                val qual = item["quality"]?.jsonPrimitive?.contentOrNull ?: "Auto"
                val resolved = resolveQualityCommand(sess, cmd, "series")
                if (resolved != null && (resolved.startsWith("http://") || resolved.startsWith("https://")))
                    VodQuality(qual, resolved) else null
            }
            // If no entry resolved to an http(s) URL, control falls through to the create_link
            // steps.
            if (qualities.isNotEmpty()) return@withContext qualities
        }
    } catch (e: Exception) {
        LOG.e(e, "MagClient: getEpisodeLinks($episodeId) failed")
    }

    // A numeric episodeId is taken as a file id: call create_link with its media path.
    if (episodeId.toIntOrNull() != null) {
        // The vod type is tried first, then series; the first http(s) result wins.
        for (t in listOf("vod", "series")) {
            // Example: episodeId "456" gives "/media/file_456.mpg".
            val cmd      = "/media/file_$episodeId.mpg"
            val linkPath = sess.buildUrl(
                t, "create_link", "cmd=${cmd.urlEncode()}&series=0&JsHttpRequest=1-xml"
            )
            LOG.d("MagClient: getEpisodeLinks[$episodeId] id-direct type=$t cmd=[$cmd]")
            val resolved = resolveLink(sess, linkPath)
            if (!resolved.isNullOrEmpty() && (resolved.startsWith("http://") || resolved.startsWith("https://"))) {
                LOG.d("MagClient: getEpisodeLinks[$episodeId] id-direct → $resolved")
                return@withContext listOf(VodQuality("Play", resolved))
            }
        }
        // create_link didn't work — fall through
    }

    // Strip the "mag_auto:" prefix and any leading "ffmpeg " wrapper so the regex sees a bare
    // "/media/file_N.ext" path, then call create_link with the file_ form of that path.
    val rawCmd = source.removePrefix("mag_auto:").trim()
    val stripped = if (rawCmd.startsWith("ffmpeg /")) rawCmd.removePrefix("ffmpeg ").trim() else rawCmd
    // Example: "ffmpeg /media/789.mkv" becomes "/media/789.mkv", which matches id "789" and
    // extension ".mkv", so the cmd sent is "/media/file_789.mkv". The path must end the string to
    // match.
    val fileMatch = Regex("""/media/(?:file_)?(\d+)(\.\w+)$""").find(stripped)
    if (fileMatch != null) {
        val fileId  = fileMatch.groupValues[1]
        val fileExt = fileMatch.groupValues[2]
        val cmd = "/media/file_$fileId$fileExt"
        for (t in listOf("vod", "series")) {
            val linkPath = sess.buildUrl(
                t, "create_link", "cmd=${cmd.urlEncode()}&series=0&JsHttpRequest=1-xml"
            )
            LOG.d("MagClient: getEpisodeLinks[$episodeId] file_ type=$t cmd=[$cmd]")
            val resolved = resolveLink(sess, linkPath)
            if (!resolved.isNullOrEmpty() && (resolved.startsWith("http://") || resolved.startsWith("https://"))) {
                LOG.d("MagClient: getEpisodeLinks[$episodeId] file_ [$t] → $resolved")
                return@withContext listOf(VodQuality("Play", resolved))
            }
        }
    }

    // Last resort: create_link with the raw command, first as a series episode, then as a movie.
    val forcedStorage = sess.forcedStorage.ifEmpty { "undefined" }
    // forced_storage falls back to "undefined" when the session has none. This series call passes
    // the id as episode_id, and the vod call below passes the same id as movie_id.
    val seriesResolved = resolveLink(
        sess, sess.buildUrl(
            "series", "create_link",
            "episode_id=$episodeId&cmd=${rawCmd.urlEncode()}&series=0&forced_storage=$forcedStorage&disable_ad=0&download=0&JsHttpRequest=1-xml"
        )
    )
    if (!seriesResolved.isNullOrEmpty() && (seriesResolved.startsWith("http://") || seriesResolved.startsWith("https://")))
        return@withContext listOf(VodQuality("Play", seriesResolved))
    val vodResolved = resolveLink(
        sess, sess.buildUrl(
            "vod", "create_link",
            "movie_id=$episodeId&cmd=${rawCmd.urlEncode()}&series=0&forced_storage=$forcedStorage&disable_ad=0&download=0&JsHttpRequest=1-xml"
        )
    )
    if (!vodResolved.isNullOrEmpty() && (vodResolved.startsWith("http://") || vodResolved.startsWith("https://")))
        return@withContext listOf(VodQuality("Play", vodResolved))

    // Reached only when no step produced an http(s) link.
    buildVodQualities(sess, source, "series")
}
