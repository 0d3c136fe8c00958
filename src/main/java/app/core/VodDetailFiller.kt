package app.core

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import tv.dorrorio.app.data.model.iptv.IptvVod

internal suspend fun VodBrowseFragment.fillDetail(vod: IptvVod) {
    // With no TMDB info nothing in the detail changes.
    val info = viewModel.tmdbFor(vod) ?: return
    // Guard against late TMDB results overwriting a different title.
    if (selectedVod?.streamId != vod.streamId || !detailOpen) return

    // Show the TMDB backdrop as the cover when one is available.
    if (!info.backdropUrl.isNullOrBlank()) {
        posterLoaded = true
        detailCoverImage!!.apply {
            alpha = 1f
            load(info.backdropUrl)
        }
        // Hide the small poster thumbnail
        detailPosterThumb!!.visibility = View.GONE
    }

    // Build cast as circular photo cards with name labels.
    val cpRow = detailCastRow
    if (info.castPeople.isNotEmpty() && cpRow != null) {
        // Clears the cards from the previous fill so reopening the detail does not duplicate them.
        cpRow.removeAllViews()
        // Prefer people with photos when at least three have one
        val withPhotos = info.castPeople.filter { !it.photoUrl.isNullOrBlank() }
        // With 5 people and only 2 photos, all 5 are used and most show letters.
        val people = if (withPhotos.size >= 3) withPhotos else info.castPeople
        val maxVisible = people.take(10)
        if (maxVisible.isNotEmpty()) {
            val ctx = detailCastRow!!.context
            val density = ctx.resources.displayMetrics.density
            // Available width from the parent, falling back to 640dp.
            // Subtract 44dp of padding to avoid clipping the right edge.
            val parentView = detailCastRow!!.parent as? View
            val parentW = parentView?.layoutParams?.width ?: 0
            // MATCH_PARENT and WRAP_CONTENT widths are negative, so they also fall back to 640dp.
            val availDp = if (parentW > 0) parentW else (640 * density).toInt()
            val maxW = availDp - (44 * density).toInt()
            val measurePaint = android.widget.TextView(ctx).apply { textSize = 11f }.paint
            var cw = 0
            for (p in maxVisible) {
                val circSize = (32 * density).toInt()
                val textW = measurePaint.measureText(p.name).toInt()
                cw += circSize + (20 * density).toInt() + textW + (4 * density).toInt()
                // The current entry's width is added before this check, so the name that would
                // overflow is never shown. At density 2 each entry costs 64 + 40 + 8 = 112px plus
                // its text width.
                if (cw > maxW) break  // row would overflow — stop here
                // Circular avatar card
                val card = FrameLayout(ctx).apply {
                    layoutParams = LinearLayout.LayoutParams(circSize, circSize)
                    clipToOutline = true
                    outlineProvider = OvalOutline()
                    setBackgroundColor(AccentPalette.defaultAccent())
                }
                // Fallback letter initial behind the photo
                val letter = TextView(ctx).apply {
                    text = p.name.take(1).uppercase()
                    textSize = 13f
                    typeface = android.graphics.Typeface.DEFAULT_BOLD
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
                // The letter is added first so the photo draws over it; with no photo URL only the
                // letter shows.
                card.addView(letter)
                if (!p.photoUrl.isNullOrBlank()) {
                    val img = ImageView(ctx).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    }
                    // Profile photo over the letter initial
                    img.load(p.photoUrl)
                    card.addView(img)
                }
                cpRow.addView(card)
                // Name label
                cpRow.addView(TextView(ctx).apply {
                    this.text = p.name
                    textSize = 11f
                    setTextColor(0xFFC8C8DC.toInt())
                    maxLines = 1
                    setPadding((6 * density).toInt(), 0, (14 * density).toInt(), 0)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                })
            }
            detailCastRow!!.visibility = View.VISIBLE
            detailCastText!!.visibility = View.GONE
        } else {
            detailCastRow!!.visibility = View.GONE
        }
    }

    // Attach the trailer keys and show the Trailer button.
    if (!info.trailerKey.isNullOrBlank()) {
        trailerBtn?.let { btn ->
            trailerKey = info.trailerKey
            // The key list is never empty while the button is shown, falling back to the single
            // key.
            trailerKeys = info.trailerKeys.ifEmpty { listOf(info.trailerKey) }
            btn.visibility = View.VISIBLE
        }
    }

    // Fill blank IptvVod fields from TMDB; a short plot is replaced by the TMDB overview.
    val enriched = vod.copy(
        coverUrl  = if (vod.coverUrl.isNullOrBlank()) info.posterUrl else vod.coverUrl,
        plot      = if (vod.plot.trim().length >= 40 || info.overview.isNullOrBlank()) vod.plot else info.overview,
        year      = vod.year.ifBlank { info.year?.toString().orEmpty() },
        genre     = vod.genre.ifBlank { info.genres.take(3).joinToString(" · ") },
        director  = vod.director.ifBlank { info.director },
        actors    = vod.actors.ifBlank { info.cast.joinToString(", ") },
        rating    = vod.rating.ifBlank { if (info.rating > 0) "%.1f".format(info.rating) else "" },
    )
    // Rebinds only when some field was filled. A plot of 39 trimmed characters is replaced when
    // TMDB has an overview; 40 or more is kept.
    if (enriched != vod) bindDetail(enriched)
}
