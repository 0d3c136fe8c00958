package app.core

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import coil3.request.SuccessResult

class AspectImageSizer(private val image: ImageView, private val scale: Float) : ImageSizeListener {
	override fun applySize(state: SuccessResult) {
		// A height of zero or less falls back to 0.67, which picks the portrait size.
		val aspect = if (state.image.height > 0) state.image.width / state.image.height.toFloat() else 0.67f
		// Pick a base size for landscape, square or portrait images
		val (baseW, baseH) = when {
			aspect >= 1.15f -> Pair(260, 146)
			aspect >= 0.85f -> Pair(160, 160)
			else -> Pair(130, 195)
		}
		val lp = image.layoutParams as FrameLayout.LayoutParams
		// With scale 1.5, a landscape image becomes 390 by 219.
		lp.width = (baseW * scale).toInt()
		lp.height = (baseH * scale).toInt()
		image.layoutParams = lp
		image.visibility = View.VISIBLE
	}

	override fun clear() {
	}
}
