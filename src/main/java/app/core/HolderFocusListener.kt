package app.core

import android.graphics.Color
import android.view.View

/**
 * Focus on a card of a list (kind 3: an episode card of EpisodeAdapter). The focused card grows
 * a little and gets the accent as its background; losing focus puts both back.
 */
class HolderFocusListener(
    private val holder: EpisodeViewHolder,
    private val kind: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val scale = if (hasFocus) 1.05f else 1f
        v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
        v.setBackgroundColor(if (hasFocus) AccentPalette.defaultAccent() else Color.TRANSPARENT)
    }
}
