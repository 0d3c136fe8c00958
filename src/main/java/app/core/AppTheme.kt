package app.core

/** Colours of the Sports cards and tables, following the chosen accent palette. */
object AppTheme {
    /** Group titles of the standings. */
    @JvmField val headerTextColor: Int = 0xFFFFD166.toInt()

    val accentColor: Int get() = AccentPalette.defaultAccent()

    /** A focused card or row: a dark tint of the accent colour. */
    fun focusedCardColor(): Int {
        val accent = AccentPalette.defaultAccent()
        val r = ((accent shr 16) and 0xFF) * 35 / 100
        val g = ((accent shr 8) and 0xFF) * 35 / 100
        val b = (accent and 0xFF) * 35 / 100
        return (0xFF shl 24) or (r shl 16) or (g shl 8) or b
    }
}
