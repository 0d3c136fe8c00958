/*
 * Shows ChannelItem options for a MatchListFragment as plain TextViews built in code. Binding
 * marks the item that is identical to host.liveFilter with a dot and red text. styleItem gives the
 * focused row a primary-color background and the row at selectedIndex a default-accent background
 * and bold type. Clicks go to host.onFilterSelected, and Back key presses go to
 * host.dismissOptionSheet.
 */
package app.core

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Text-item adapter for a list of options; the host's current option is marked and highlighted.
 */
class OptionAdapter(
    val host: MatchListFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField var items: List<ChannelItem> = emptyList()
    /**
     * The row index that styleItem treats as selected; it is set apart from the liveFilter marking
     * done in onBindViewHolder.
     */
    @JvmField var selectedIndex: Int = 0

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        val dp = ctx.resources.displayMetrics.density
        val tv = TextView(ctx).apply {
            setTextSize(15f)
            setTextColor(Color.WHITE)
            isFocusable = true
            // Sizes are dp values scaled by density, so at density 2.0 the padding is 32 px on the
            // sides and 24 px on top and bottom.
            setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (12 * dp).toInt())
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT,
            ).apply { bottomMargin = (4 * dp).toInt() }
        }
        return SectionViewHolder(tv)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tv = holder.itemView as TextView
        val dp = tv.resources.displayMetrics.density
        val item = items[position]
        // Uses reference identity, so only the exact object held in liveFilter is marked, not an
        // equal copy.
        val isSelected = item === host.liveFilter
        tv.text = (if (isSelected) "●  " else "") + item.name
        tv.setTextColor(if (isSelected) 0xFFFF5252.toInt() else Color.WHITE)
        styleItem(tv, position, this, dp, tv.isFocused)
        // Restyles on each focus change so the focus background is added and removed, using the
        // position captured at bind time.
        tv.setOnFocusChangeListener { _, hasFocus -> styleItem(tv, position, this, dp, hasFocus) }
        tv.setOnClickListener { host.onFilterSelected(position, item) }
        tv.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                host.dismissOptionSheet()
                true
            } else {
                false
            }
        }
    }

    companion object {
        fun styleItem(tv: TextView, position: Int, adapter: OptionAdapter, dp: Float, hasFocus: Boolean) {
            // Focus wins over selection, so a focused row at selectedIndex gets the primary color,
            // but its bold type still follows selectedIndex.
            val bg: GradientDrawable? = when {
                hasFocus -> GradientDrawable().apply {
                    cornerRadius = 10 * dp
                    setColor(AccentPalette.primaryColor)
                }
                position == adapter.selectedIndex -> GradientDrawable().apply {
                    cornerRadius = 10 * dp
                    setColor(AccentPalette.defaultAccent())
                }
                else -> null
            }
            tv.background = bg
            tv.typeface = if (position == adapter.selectedIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
