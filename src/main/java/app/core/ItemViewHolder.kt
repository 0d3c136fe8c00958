/*
 * Caches the views of a poster item by child position. The item layout must contain a FrameLayout
 * with an ImageView and a TextView, a LinearLayout with two TextViews, and then a TextView.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class ItemViewHolder(@JvmField val root: LinearLayout) : RecyclerView.ViewHolder(root) {
    /**
     * Each cast throws ClassCastException when the inflated layout differs from that order.
     */
    @JvmField val posterFrame: FrameLayout = root.getChildAt(0) as FrameLayout
    @JvmField val poster: ImageView = posterFrame.getChildAt(0) as ImageView
    @JvmField val overlayText: TextView = posterFrame.getChildAt(1) as TextView
    @JvmField val title: TextView = (root.getChildAt(1) as LinearLayout).getChildAt(0) as TextView
    @JvmField val subtitle: TextView = (root.getChildAt(1) as LinearLayout).getChildAt(1) as TextView
    @JvmField val footer: TextView = root.getChildAt(2) as TextView
}
