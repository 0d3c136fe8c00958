/*
 * Feeds a RecyclerView with either match cards or flattened standings tables, chosen once by the
 * constructor's mode. submitList is the only way in. In mode 0 it keeps the SportsMatch list and
 * chooses between a full refresh and per-row refreshes. In other modes it expands each TableRow
 * group into one StandingsHeaderItem followed by StandingsRowItem entries. Binding reads items by
 * position, so items must be replaced only through submitList, which sends the matching notify
 * call. Standings rows are plain LinearLayouts rebuilt from cells on every bind, and header and
 * team cells share fixed widths so the columns line up.
 */
package app.core

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Mode 0 shows match cards. Any other mode shows standings tables: one header row per
 * group, followed by that group's team rows.
 */
class ChannelListAdapter(val mode: Int, val host: MatchListFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mode 0 holds SportsMatch objects; other modes hold StandingsHeaderItem and StandingsRowItem
     * values, never the TableRow groups passed in.
     */
    var items: List<Any> = emptyList()

    /**
     * Mode 0: if the new list has the same match ids in the same order, only rows whose
     * content changed are refreshed; otherwise the whole list is.
     * Other modes: [newItems] are standings groups, flattened into header and team rows.
     */
    fun submitList(newItems: List<Any>) {
        when (mode) {
            0 -> {
                // The previous list is kept so rows can still be compared after items points at
                // the new one.
                val old = items
                items = newItems
                // A change in count cannot be mapped row by row, so the whole list is refreshed.
                if (old.size != newItems.size) {
                    notifyDataSetChanged()
                    return
                }
                var same = true
                // Any match id out of place also forces a full refresh, e.g. old ids [7, 8] and
                // new ids [8, 7].
                for (i in old.indices) {
                    val a = old[i] as SportsMatch
                    val b = newItems[i] as SportsMatch
                    if (a.matchId != b.matchId) { same = false; break }
                }
                if (!same) {
                    notifyDataSetChanged()
                    return
                }
                // With the same ids in the same order, only rows whose objects are unequal are
                // refreshed. For example, old [A, B, C] and new [A, B2, C], where B2 carries a new
                // score for B, gives one notifyItemChanged(1); with no differences nothing is
                // notified.
                for (i in newItems.indices) {
                    if (old[i] != newItems[i]) {
                        notifyItemChanged(i)
                    }
                }
            }
            else -> {
                val rows = ArrayList<Any>()
                for (entry in newItems) {
                    // A group with 3 team rows becomes 4 items: its header, then one
                    // StandingsRowItem per row carrying the group's column count.
                    val group = entry as TableRow
                    val header: List<Any> = listOf(StandingsHeaderItem(group))
                    rows.addAll(header + group.rows.map { StandingsRowItem(it, group.headers.size) })
                }
                items = rows
                // Any change to a group shifts the flattened positions, so standings always use a
                // full refresh.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (mode) {
        // View type 0 is a header row and 1 a team row; onCreateViewHolder uses the type to decide
        // focusability.
        1 -> if (items[position] !is StandingsHeaderItem) 1 else 0
        else -> super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (mode) {
            0 -> ChannelViewHolder(host, parent)
            else -> {
                val context = parent.context
                val density = context.resources.displayMetrics.density
                val row = LinearLayout(context)
                row.orientation = LinearLayout.HORIZONTAL
                row.gravity = Gravity.CENTER_VERTICAL
                // Padding is given in dp and converted to pixels: at density 2.0 this is 28 px
                // left and right and 16 px top and bottom, and the 3 dp margin below is 6 px.
                val horizontal = (14 * density).toInt()
                val vertical = (8 * density).toInt()
                row.setPadding(horizontal, vertical, horizontal, vertical)
                val params = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                params.bottomMargin = (3 * density).toInt()
                row.layoutParams = params
                // Only team rows take D-pad focus; header rows do not.
                row.isFocusable = viewType == 1
                // The row is created empty; its cells are added in onBindViewHolder, since their
                // number depends on the group's columns.
                RowViewHolder(row)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                holder as ChannelViewHolder
                val match = items[position] as SportsMatch
                val card = holder.itemView as LinearLayout
                // A recycled card keeps the look of its last focus state, so its style is set from
                // its current focus before the listener takes over.
                ChannelViewHolder.applyFocusStyle(card, holder, card.isFocused)
                // Restyle the card whenever D-pad focus moves onto or away from it.
                card.onFocusChangeListener = View.OnFocusChangeListener { v, gained ->
                    ChannelViewHolder.applyFocusStyle(v as LinearLayout, holder, gained)
                }
                // D-pad center / click.
                card.setOnClickListener { host.showMatchDetail(match) }
                // Listeners are replaced on every bind, so the click and key handlers refer to
                // this position and match rather than to the row's previous use.
                card.setOnKeyListener(KeyNavListener(position, 1, host))

                val st = match.state
                when (st) {
                    ChannelType.UPCOMING -> {
                        // Kick-off is shown in the device locale and time zone as an abbreviated
                        // weekday followed by a 12-hour clock time.
                        val sdf = SimpleDateFormat("EEE h:mm a", Locale.getDefault())
                        holder.title.text = sdf.format(Date(match.startMs))
                        // These ARGB literals exceed Int range, so they are written as Long and
                        // narrowed with toInt, which keeps the bit pattern.
                        holder.title.setTextColor(0xFF80D8FFL.toInt())
                    }
                    ChannelType.LIVE -> {
                        // A blank status falls back to LIVE here, and to FT for finished matches.
                        holder.title.text = "● ${match.status.ifBlank { "LIVE" }}"
                        holder.title.setTextColor(0xFFFF5252L.toInt())
                    }
                    ChannelType.FINISHED -> {
                        holder.title.text = match.status.ifBlank { "FT" }
                        holder.title.setTextColor(0xFF9A9AB8L.toInt())
                    }
                }
                if (match.tournament) {
                    // Only one name to show: no logo, time or second row.
                    holder.logo.visibility = View.GONE
                    holder.topTime.visibility = View.GONE
                    holder.bottomRow.visibility = View.GONE
                    holder.topLabel.text = match.home.name
                    holder.topLabel.typeface = Typeface.DEFAULT_BOLD
                } else {
                    // Views hidden for a tournament card are shown again here, since a recycled
                    // card may have been one.
                    holder.logo.visibility = View.VISIBLE
                    holder.topTime.visibility = View.VISIBLE
                    holder.bottomRow.visibility = View.VISIBLE
                    ChannelViewHolder.bindItem(match.home, holder.topLabel, holder.logo, holder.topTime, st)
                    ChannelViewHolder.bindItem(match.away, holder.bottomLabel, holder.secondaryLogo, holder.bottomTime, st)
                }
                // Blank parts are dropped before joining, so a match without a venue shows just
                // the league, and one with neither shows empty text.
                holder.subtitle.text = listOf(match.league, match.venue)
                    .filter { it.isNotBlank() }.joinToString(" · ")
            }
            else -> {
                val row = holder.itemView as LinearLayout
                val density = row.resources.displayMetrics.density
                // Cells from the row's previous binding are cleared first; without this a recycled
                // row would keep growing.
                row.removeAllViews()
                when (val item = items[position] as StandingsItem) {
                    is StandingsHeaderItem -> {
                        // Clears any focus background left over from when this view showed a team
                        // row.
                        row.background = null
                        // An empty 36 dp cell sits above the rank column so the group name lines
                        // up with the team names.
                        addCell(row, density, "", 36)
                        addCell(row, density, item.group.name, 0, true, AppTheme.headerTextColor, true)
                        for (column in item.group.headers) {
                            // Each column title is 56 dp wide, matching the value cells of the
                            // team rows below it.
                            addCell(row, density, column, 56, true, 0xFF9A9AB8L.toInt())
                        }
                    }
                    is StandingsRowItem -> {
                        // As with match cards, the background is set from the current focus first
                        // and then kept in step by the listener.
                        applyRowBackground(row, density, row.isFocused)
                        row.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                            applyRowBackground(row, density, hasFocus)
                        }
                        // Favorites are read at bind time, so a change in favorites appears only
                        // when the row is bound again.
                        val favorites = host.favorites()
                        val favorite = favorites.isFavorite(item.row.team)
                        addCell(row, density, item.row.rank, 36, true, 0xFF9A9AB8L.toInt())
                        addCell(row, density, (if (favorite) "★ " else "") + item.row.team, 0, favorite, alignStart = true)
                        for (value in item.row.values) {
                            addCell(row, density, value, 56)
                        }
                        row.setOnKeyListener(KeyNavListener(position, 2, host))
                        row.setOnClickListener(StandingsRowClickListener(host, item, this, position))
                    }
                }
            }
        }
    }

    companion object {

        /** Adds a one-line cell to [row]; a width of 0 dp lets the cell take the remaining space. */
        fun addCell(
            row: LinearLayout,
            density: Float,
            text: String,
            widthDp: Int,
            bold: Boolean = false,
            color: Int = -1,
            alignStart: Boolean = false,
        ): TextView {
            val view = TextView(row.context)
            view.text = text
            view.textSize = 15f
            // The default color -1 is opaque white as an ARGB int.
            view.setTextColor(color)
            view.gravity = if (alignStart) Gravity.START else Gravity.CENTER
            view.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            view.maxLines = 1
            // Width 0 with weight 1 makes the cell share the row's leftover space; other widths
            // are fixed, e.g. 56 dp at density 3.0 is 168 px.
            view.layoutParams = if (widthDp == 0) {
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            } else {
                LinearLayout.LayoutParams((widthDp * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            row.addView(view)
            return view
        }

        /** Rounded row background; a focused row gets the highlight color and an outline. */
        fun applyRowBackground(row: LinearLayout, density: Float, focused: Boolean) {
            val drawable = GradientDrawable()
            // A new drawable is built on each call, so no two rows share one that a later change
            // could alter.
            drawable.setCornerRadius(10 * density)
            drawable.setColor(if (focused) AppTheme.focusedCardColor() else 0xFF15152BL.toInt())
            if (focused) {
                // Only the focused state gets the 2 dp accent outline; the unfocused drawable has
                // none.
                drawable.setStroke((2 * density).toInt(), AppTheme.accentColor)
            }
            row.background = drawable
        }
    }
}
