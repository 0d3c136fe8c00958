package app.core

/**
 * Reads the episode number and the episode's own title out of a portal episode name, such as
 * "Show S01E03 - Pilot", "S1 E3", "Episode 3: Pilot", "E03 Pilot" or "3. Pilot".
 */
object EpisodeTitleParser {

    /** number: the episode number; title: the episode's title, else "Episode <number>"; subtitle: a trailing "(…)" or "[…]" note. */
    data class ParsedTitle(val number: Int, val title: String, val subtitle: String?)

    private val seasonEpisode = Regex("""(?iu)\bS(\d{1,2})\s*[._ -]?\s*E(\d{1,4})\b""")
    private val episodeWord = Regex("""(?iu)(?:^|[\s._-])(?:episode|episodio|épisode|folge|ep|e|серия)\.?\s*(\d{1,4})\b""")
    private val leadingNumber = Regex("""^\s*(\d{1,4})\s*[.):-]\s*(.*)$""")
    private val trailingNote = Regex("""\s*[(\[]([^)\]]+)[)\]]\s*$""")
    private val separators = " \t-–—:|._·"

    /** Null when the name holds no episode number. */
    @JvmStatic
    fun parseTitle(name: String): ParsedTitle? {
        val (number, rest) = split(name) ?: return null
        var title = rest
        var subtitle: String? = null
        trailingNote.find(title)?.let { m ->
            subtitle = m.groupValues[1].trim().ifEmpty { null }
            title = title.substring(0, m.range.first).trim(*separators.toCharArray())
        }
        return ParsedTitle(number, title.ifEmpty { "Episode $number" }, subtitle)
    }

    /** The episode's own title without number, codes and notes; null when the name has none. */
    @JvmStatic
    fun extractTitle(name: String): String? {
        val rest = split(name)?.second ?: return null
        return trailingNote.replace(rest, "").trim(*separators.toCharArray()).ifEmpty { null }
    }

    /** The episode number and the text after its marker (trimmed of separators). */
    private fun split(name: String): Pair<Int, String>? {
        seasonEpisode.find(name)?.let { m ->
            val n = m.groupValues[2].toIntOrNull() ?: return null
            return n to name.substring(m.range.last + 1).trim(*separators.toCharArray())
        }
        episodeWord.find(name)?.let { m ->
            val n = m.groupValues[1].toIntOrNull() ?: return null
            return n to name.substring(m.range.last + 1).trim(*separators.toCharArray())
        }
        leadingNumber.find(name)?.let { m ->
            val n = m.groupValues[1].toIntOrNull() ?: return null
            return n to m.groupValues[2].trim(*separators.toCharArray())
        }
        return null
    }
}
