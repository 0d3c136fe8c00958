package app.core

/**
 * A list of category names as one preference string, joined by \u001f (the form the dashboard
 * category dialog saves).
 */
object CategoryListCodec {
    const val SEPARATOR = '\u001f'

    @JvmStatic
    fun decode(text: String): List<String> = text.split(SEPARATOR).filter { it.isNotEmpty() }

    @JvmStatic
    fun encode(names: List<String>): String = names.joinToString(SEPARATOR.toString())
}
