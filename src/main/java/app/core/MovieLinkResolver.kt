package app.core

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import tv.dorrorio.app.data.model.iptv.VodQuality

/**
 * Resolves playback URL(s) for a VOD movie on-demand using the MAG portal API.
 *
 * Strategy (tried in order):
 *  1. `vod/get_movie_data` → parse `js.link[].cmd`, else `js.cmd` / `js.url`
 *  2. Extract file_ID from stream URL → `vod/create_link cmd=/media/file_ID.ext`
 *  3. `vod/create_link movie_id=ID&cmd=encoded`
 *  4. `itv/create_link cmd=auto movie_id`
 *  5. Fallback: qualities built from the stream URL
 */
internal class MovieLinkResolver(
    private val client:    MagClient,
    private val token:     String,
    private val serial:    String,
    private val streamUrl: String,
    private val movieId:   String,
) {
    suspend fun resolve() : List<VodQuality> {
        // Without a session, qualities are built from the stream URL with a null session.
        val session = MagClient.obtainSession(token, serial, client)
            ?: return MagClient.buildVodQualities(client, null, streamUrl, "vod")

        // ── Step 1: vod/get_movie_data — authoritative quality list ─────────
        val rawResp = client.executeGet(
            session,
            session.buildUrl("vod", "get_movie_data", "movie_id=$movieId&JsHttpRequest=1-xml")
        ) ?: return MagClient.buildVodQualities(client, session, streamUrl, "vod")
        // Only the first 500 characters are logged.
        AppLog.d("MagClient: get_movie_data[$movieId]: ${rawResp.take(500)}")
        try {
            val parsed = client.jsonParser.parseToJsonElement(rawResp).jsonObject
            val jsRaw  = parsed["js"] ?: return MagClient.buildVodQualities(client, session, streamUrl, "vod")
            val jsObj  = jsRaw as? JsonObject
            // js.link is sometimes an array [{quality, cmd}, ...]
            val linkArr = jsObj?.get("link") as? JsonArray
            if (linkArr != null && linkArr.isNotEmpty()) {
                // Entries without a cmd are dropped. The label falls back to name, then to "Auto".
                val qualities = linkArr.mapNotNull { item ->
                    val obj = item as? JsonObject ?: return@mapNotNull null
                    val cmd = obj["cmd"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                    val qual = obj["quality"]?.jsonPrimitive?.contentOrNull
                        ?: obj["name"]?.jsonPrimitive?.contentOrNull
                        ?: "Auto"
                    val resolved = client.resolveCmd(session, cmd, "vod")
                    VodQuality(qual, resolved)
                }
                // If every entry was dropped, js.cmd or js.url is tried next.
                if (qualities.isNotEmpty()) return qualities
            }
            // Otherwise js itself may carry cmd or url
            val cmd = when (jsRaw) {
                is JsonObject -> jsRaw["cmd"]?.jsonPrimitive?.contentOrNull
                    ?: jsRaw["url"]?.jsonPrimitive?.contentOrNull
                else          -> null
            }
            if (!cmd.isNullOrEmpty()) {
                return listOf(VodQuality("Play", client.resolveCmd(session, cmd, "vod")))
            }
        } catch (e: Exception) {
            // A parse failure is only logged, and resolution goes on with step 2.
            AppLog.e(e, "MagClient: getMovieLinks($movieId) failed")
        }

        // ── Build the cleaned cmd string (strips mag_auto: prefix) ───────────
        val rawCmd = streamUrl.removePrefix("mag_auto:").trim()
        // For example, "mag_auto:ffmpeg /media/123.mkv" becomes "/media/123.mkv".
        val cleanCmd = if (rawCmd.startsWith("ffmpeg /")) {
            rawCmd.removePrefix("ffmpeg ").trim()
        } else {
            rawCmd
        }

        // ── Step 2: file_ID from the stream URL → vod/create_link cmd=file_ID ─
        // Some portals require the file_ID-based cmd (from /media/file_ID.avi)
        // rather than the /media/ path. Extract it via regex.
        val fileIdPat = java.util.regex.Pattern.compile("""/media/(?:file_)?(\d+)(\.\w+)$""")
        // The match is anchored at the end and needs an extension. For example, "/media/123.mkv"
        // gives "/media/file_123.mkv", and "/media/file_45.avi" stays as it is.
        val fileIdM = fileIdPat.toRegex().find(cleanCmd)
        if (fileIdM != null) {
            val fileId  = fileIdM.groupValues[1]
            val fileExt = fileIdM.groupValues[2]
            val fileCmd = "/media/file_$fileId$fileExt"
            val encCmd  = MagClient.encode(fileCmd)
            val fileParams = "cmd=$encCmd&series=0&JsHttpRequest=1-xml"
            val fileUrl = session.buildUrl("vod", "create_link", fileParams)
            AppLog.d("MagClient: getMovieLinks[$movieId] file_ cmd=[$fileCmd]")
            val fileResp = client.requestLink(session, fileUrl)
            AppLog.d("MagClient: getMovieLinks[$movieId] file_ result=[$fileResp]")
            // Only an http or https response is accepted; anything else falls through to the next
            // step.
            if (!fileResp.isNullOrEmpty() &&
                (fileResp.startsWith("http://") || fileResp.startsWith("https://"))) {
                return listOf(VodQuality("Play", fileResp))
            }
        }

        // ── Step 3: vod/create_link movie_id=...&cmd=… ──────────────────────
        // forced_storage falls back to "undefined" when the session has none.
        val clPath = session.forcedStorage.ifEmpty { "undefined" }
        // This step encodes rawCmd, not cleanCmd, so an "ffmpeg " prefix is kept here.
        val cmdEnc = MagClient.encode(rawCmd)
        val voParams = "movie_id=$movieId&cmd=$cmdEnc&series=0&forced_storage=$clPath&disable_ad=0&download=0&JsHttpRequest=1-xml"
        val voUrl = session.buildUrl("vod", "create_link", voParams)
        AppLog.d("MagClient: getMovieLinks[$movieId] trying vod/create_link movie_id")
        val voResp = client.requestLink(session, voUrl)
        if (!voResp.isNullOrEmpty() &&
            (voResp.startsWith("http://") || voResp.startsWith("https://"))) {
            return listOf(VodQuality("Play", voResp))
        }

        // ── Step 4: itv/create_link cmd=auto movie_id ───────────────────────
        val autoParams = "cmd=${MagClient.encode("auto $movieId")}&series=0&forced_storage=$clPath&disable_ad=0&download=0&JsHttpRequest=1-xml"
        val autoUrl = session.buildUrl("itv", "create_link", autoParams)
        val autoResp = client.requestLink(session, autoUrl)
        if (!autoResp.isNullOrEmpty() &&
            (autoResp.startsWith("http://") || autoResp.startsWith("https://"))) {
            return listOf(VodQuality("Play", autoResp))
        }

        // ── Step 5: qualities built from the stream URL ──────────────────────
        return MagClient.buildVodQualities(client, session, streamUrl, "vod")
    }
}
