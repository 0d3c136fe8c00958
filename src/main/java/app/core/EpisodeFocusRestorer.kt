package app.core

/**
 * Posted after the episodes panel was rebound: gives focus back to the card at [position], which
 * had it before the refresh.
 */
class EpisodeFocusRestorer(
    private val fragment: VodBrowseFragment,
    private val position: Int,
) : Runnable {
    override fun run() {
        val list = fragment.episodesList
        if (position >= (list.adapter?.itemCount ?: 0)) return
        val holder = list.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
        } else {
            // The card is off screen: scroll to it, then focus it once it is laid out.
            list.scrollToPosition(position)
            list.post { list.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
        }
    }
}
