/*
 * Builds a Sports match card entirely in code: a vertical card holding a status line, two
 * identical side rows and a subtitle line. The constructor creates and keeps every view, and the
 * companion functions later restyle the card for focus and fill one side row from a SideScore.
 * Sizes are given in dp and multiplied by the screen density.
 */
package app.core

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest

/**
 * A Sports match card: the time or status line, then one row per side (logo, name, score), then
 * "league · venue". Single events use only the first row.
 */
class ChannelViewHolder(host: MatchListFragment, parent: ViewGroup) :
    RecyclerView.ViewHolder(LinearLayout(parent.context)) {

    /**
     * The status line above the two side rows.
     */
    val title: TextView
    val topRow: LinearLayout
    val logo: ImageView
    val topLabel: TextView
    /**
     * topTime is the top row's score view, the third child of that row.
     */
    val topTime: TextView
    val bottomRow: LinearLayout
    val secondaryLogo: ImageView
    val bottomLabel: TextView
    /**
     * bottomTime is the bottom row's score view.
     */
    val bottomTime: TextView
    val subtitle: TextView

    init {
        val context = parent.context
        // Every size below is dp multiplied by density; at density 2.0 the 14 dp padding becomes
        // 28 px.
        val density = context.resources.displayMetrics.density
        val card = itemView as LinearLayout
        card.orientation = LinearLayout.VERTICAL
        // The card takes D-pad focus but not touch-mode focus, so a tap does not leave it focused.
        card.isFocusable = true
        card.isFocusableInTouchMode = false
        val pad = (14 * density).toInt()
        card.setPadding(pad, (10 * density).toInt(), pad, (10 * density).toInt())
        // The 8 dp bottom margin spaces the cards apart in the list.
        card.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { bottomMargin = (8 * density).toInt() }

        title = TextView(context).apply {
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
        }
        card.addView(title)

        // Builds one side row as logo, name and score; both rows come from this so they share one
        // layout.
        fun sideRow(): Triple<LinearLayout, ImageView, Pair<TextView, TextView>> {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(0, (4 * density).toInt(), 0, 0)
            val image = ImageView(context).apply {
                // A 26 dp square logo with 10 dp of space before the name.
                layoutParams = LinearLayout.LayoutParams((26 * density).toInt(), (26 * density).toInt())
                    .apply { marginEnd = (10 * density).toInt() }
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            val name = TextView(context).apply {
                textSize = 16f
                // -1 is opaque white as an ARGB int.
                setTextColor(-1)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // Zero width with weight 1 lets the name take the space left over, pushing the
                // score to the end; long names end in an ellipsis.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }
            val score = TextView(context).apply {
                textSize = 18f
                setTextColor(-1)
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.END
            }
            row.addView(image)
            row.addView(name)
            row.addView(score)
            return Triple(row, image, name to score)
        }

        // The first row built is the top side, added to the card right after the title.
        val top = sideRow()
        topRow = top.first
        logo = top.second
        topLabel = top.third.first
        topTime = top.third.second
        card.addView(topRow)

        val bottom = sideRow()
        bottomRow = bottom.first
        secondaryLogo = bottom.second
        bottomLabel = bottom.third.first
        bottomTime = bottom.third.second
        card.addView(bottomRow)

        subtitle = TextView(context).apply {
            textSize = 12f
            // The same muted colour applyFocusStyle restores on unfocus and bindItem uses for a
            // losing score.
            setTextColor(0xFF9A9AB8.toInt())
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(0, (6 * density).toInt(), 0, 0)
        }
        card.addView(subtitle)
    }

    companion object {
        /** The card's background: the focused colour with an accent outline, or the plain card. */
        @JvmStatic
        fun applyFocusStyle(card: LinearLayout, holder: ChannelViewHolder, focused: Boolean) {
            // Each call creates a new drawable with 12 dp corners rather than changing the current
            // background.
            val density = card.resources.displayMetrics.density
            val drawable = GradientDrawable()
            drawable.cornerRadius = 12 * density
            drawable.setColor(if (focused) AppTheme.focusedCardColor() else 0xFF15152B.toInt())
            // Only the focused card gets the 2 dp accent outline.
            if (focused) drawable.setStroke((2 * density).toInt(), AppTheme.accentColor)
            card.background = drawable
            // The subtitle turns white while focused and returns to the muted colour afterwards.
            holder.subtitle.setTextColor(if (focused) -1 else 0xFF9A9AB8.toInt())
        }

        /**
         * One side of a match: its name (bold for the winner), its logo (hidden when it has none)
         * and its score once the match has started.
         */
        @JvmStatic
        fun bindItem(side: SideScore, label: TextView, logo: ImageView, score: TextView, state: ChannelType) {
            label.text = side.name
            label.typeface = if (side.winner) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // Clearing first keeps a recycled view from showing the previous match's logo while
            // the new one loads.
            logo.setImageDrawable(null)
            if (side.logo.isNotEmpty()) {
                logo.visibility = View.VISIBLE
                Coil.imageLoader(logo.context).enqueue(ImageRequest.Builder(logo.context).data(side.logo).target(logo).build())
            } else {
                // INVISIBLE rather than GONE keeps the logo's space, so names with and without
                // logos still line up.
                logo.visibility = View.INVISIBLE
            }
            // An upcoming match shows no score at all.
            score.text = if (state == ChannelType.UPCOMING) "" else side.score
            // Only a finished match mutes the loser's score; in a finished 2-1 the "1" is muted,
            // while a live match keeps both scores white.
            score.setTextColor(if (state == ChannelType.FINISHED && !side.winner) 0xFF9A9AB8.toInt() else -1)
        }
    }
}
