package app.core

import android.widget.FrameLayout

/**
 * Sets the width of a holder's bar view to [matchPercentWidth] (at most 1) of
 * its container's width, but never below 4 px. [kind] 0 is a [MatchViewHolder],
 * anything else a [PosterViewHolder].
 */
class WidthUpdater(
    private val viewHolder: ViewHolderBase,
    private val matchPercentWidth: Float,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind does not match the holder's real
                // type.
                val holder = viewHolder as MatchViewHolder
                // Fractions above 1 are clamped to 1. Example: container width 300 at 0.005 gives
                // 1, raised to 4 px so the bar stays visible.
                val matchWidth = (holder.controller.width *
                        (if (matchPercentWidth > 1f) 1f else matchPercentWidth)).toInt().coerceAtLeast(4)
                val bar = holder.bottomDivider
                // Assumes the bar's parent is a FrameLayout; another parent makes this cast throw.
                val layoutParams = bar.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = matchWidth
                bar.requestLayout()
            }

            else -> {
                val holder = viewHolder as PosterViewHolder
                val matchWidth = (holder.controller.width *
                        (if (matchPercentWidth > 1f) 1f else matchPercentWidth)).toInt().coerceAtLeast(4)
                val bar = holder.bottomDivider
                val layoutParams = bar.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = matchWidth
                bar.requestLayout()
            }
        }
    }
}
