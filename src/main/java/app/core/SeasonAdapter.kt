package app.core

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tv.dorrorio.app.data.model.iptv.MagSeason

/**
 * The seasons row of a series detail: one chip a season, with the episode-order chip
 * ("⇅  Newest first" / "⇅  Oldest first") in front while a sort label is set. A season click goes
 * to [onSeason], the order chip to [onSort].
 */
class SeasonAdapter(
    private val onSeason: (MagSeason) -> Unit,
    private val onSort: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField val items = ArrayList<MagSeason>()
    @JvmField var selectedId: String? = null
    private var sortLabel: String? = null

    /** Replaces the seasons; an equal list changes nothing. */
    fun submit(seasons: List<MagSeason>) {
        if (seasons == items) return
        items.clear()
        items.addAll(seasons)
        notifyDataSetChanged()
    }

    fun select(season: MagSeason?) {
        if (season?.id == selectedId) return
        selectedId = season?.id
        notifyDataSetChanged()
    }

    /** Shows [label] on the order chip; null removes the chip. */
    fun setSortLabel(label: String?) {
        if (label == sortLabel) return
        sortLabel = label
        notifyDataSetChanged()
    }

    /** The order was flipped: the chip reads [label]. */
    fun update(label: String?) = setSortLabel(label)

    private fun offset() = if (sortLabel != null) 1 else 0

    override fun getItemCount(): Int = items.size + offset()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val d = parent.resources.displayMetrics.density
        val chip = TextView(parent.context).apply {
            textSize = 13f
            maxLines = 1
            setPadding((14 * d).toInt(), (6 * d).toInt(), (14 * d).toInt(), (6 * d).toInt())
            isFocusable = true
            isFocusableInTouchMode = false
            background = IntCodes.buttonBackground(d)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.marginEnd = (8 * d).toInt() }
        }
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chip = holder.itemView as TextView
        val label = sortLabel
        if (label != null && position == 0) {
            chip.text = label
            chip.typeface = Typeface.DEFAULT
            chip.setTextColor(0xFFBBBBDD.toInt())
            chip.setOnClickListener { onSort() }
            return
        }
        val season = items[position - offset()]
        val selected = season.id == selectedId
        chip.text = if (season.episodeCount > 0) "${season.name}  (${season.episodeCount})" else season.name
        chip.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        chip.setTextColor(if (selected) Color.WHITE else 0xFFBBBBDD.toInt())
        chip.setOnClickListener { onSeason(season) }
    }
}
