package app.core

import android.util.Xml
import java.io.BufferedInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.GZIPInputStream
import org.xmlpull.v1.XmlPullParser
import tv.dorrorio.app.data.model.iptv.IptvProgram

/**
 * Streams an XMLTV guide (plain or gzip) into programmes:
 * <programme start="20240131201500 +0000" stop="…" channel="id"><title/><desc/><category/>
 * <icon src/><episode-num/><rating><value/></rating></programme>.
 */
object XmltvParser {

    /**
     * The programmes of the channels in [channelIds] (all when null) that end after [from] and
     * start before [to].
     */
    fun parse(input: InputStream, channelIds: Set<String>?, from: Long, to: Long): List<IptvProgram> {
        val buffered = if (input is BufferedInputStream) input else BufferedInputStream(input, 65536)
        buffered.mark(2)
        val magic = (buffered.read() shl 8) or buffered.read()
        buffered.reset()
        val stream: InputStream = if (magic == 0x1f8b) GZIPInputStream(buffered, 65536) else buffered

        val parser = Xml.newPullParser()
        parser.setInput(stream, null)

        val out = ArrayList<IptvProgram>()
        var channel: String? = null
        var start = 0L
        var stop = 0L
        var title = ""
        var desc = ""
        var category = ""
        var icon = ""
        var episode = ""
        var rating = ""
        var inRating = false
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "programme" -> {
                        val id = parser.getAttributeValue(null, "channel")
                        channel = if (id != null && (channelIds == null || id in channelIds)) id else null
                        start = parseTime(parser.getAttributeValue(null, "start"))
                        stop = parseTime(parser.getAttributeValue(null, "stop"))
                        title = ""; desc = ""; category = ""; icon = ""; episode = ""; rating = ""
                    }
                    "title" -> if (channel != null && title.isEmpty()) title = parser.nextText().trim()
                    "desc" -> if (channel != null && desc.isEmpty()) desc = parser.nextText().trim()
                    "category" -> if (channel != null && category.isEmpty()) category = parser.nextText().trim()
                    "icon" -> if (channel != null) icon = parser.getAttributeValue(null, "src") ?: icon
                    "episode-num" -> if (channel != null && episode.isEmpty()) episode = parser.nextText().trim()
                    "rating" -> inRating = true
                    "value" -> if (channel != null && inRating && rating.isEmpty()) rating = parser.nextText().trim()
                }
            } else if (event == XmlPullParser.END_TAG) {
                when (parser.name) {
                    "rating" -> inRating = false
                    "programme" -> {
                        val id = channel
                        // A programme without a stop ends when it starts; it is kept only with a title.
                        val end = if (stop > 0L) stop else start
                        if (id != null && start > 0L && title.isNotEmpty() && end > from && start < to) {
                            out.add(IptvProgram(
                                channelId = id, title = title, description = desc, startTime = start, endTime = end,
                                category = category, iconUrl = icon, rating = rating, episodeNum = episode,
                            ))
                        }
                        channel = null
                    }
                }
            }
            event = parser.next()
        }
        return out
    }

    /** "yyyyMMddHHmmss +zzzz" (offset optional, UTC when absent) in milliseconds; 0 when unreadable. */
    fun parseTime(value: String?): Long {
        if (value.isNullOrBlank()) return 0L
        val text = value.trim()
        val digits = text.takeWhile { it.isDigit() }
        if (digits.length < 12) return 0L
        val stamp = digits.padEnd(14, '0').take(14)
        val offset = text.substring(digits.length).trim().ifEmpty { "+0000" }
        return try {
            SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse("$stamp $offset")?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
