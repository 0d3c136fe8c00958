package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** One episode card of EpisodeAdapter: the card, its thumbnail, title, watched badge and progress fill. */
class EpisodeViewHolder(
    itemView: View,
    val poster: ImageView,
    val title: TextView,
    val badge: TextView,
    val progressFill: View,
) : RecyclerView.ViewHolder(itemView)
