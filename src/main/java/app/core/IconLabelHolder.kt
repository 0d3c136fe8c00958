/*
 * Binds a two-child LinearLayout row, where child 0 must be an ImageView and child 1 a TextView.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class IconLabelHolder(val container: LinearLayout) : RecyclerView.ViewHolder(container) {
	val icon = container.getChildAt(0) as ImageView
	val label = container.getChildAt(1) as TextView
}
