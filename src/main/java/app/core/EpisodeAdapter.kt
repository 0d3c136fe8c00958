/*
 * Shows episodes as cards built in code: a thumbnail frame with cover image, dim layer, play icon,
 * parsed label, progress bar and watched badge, followed by title, runtime and plot rows. Callers
 * set sourceEpisodes, grouped, details, watchEntries and fallbackCoverUrl, then call
 * submitEpisodes, which rebuilds the displayed list and its stable ids and redraws every row.
 * onCreateViewHolder passes five overlay and text views to onBindViewHolder through a view tag
 * array, and both methods depend on the same index order. Each bind resets the image, overlays,
 * text and watch progress, because holders are reused across episodes.
 */
package app.core

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil3.util.CoilUtils
import tv.dorrorio.app.R
import tv.dorrorio.app.data.model.iptv.MagEpisode
import tv.dorrorio.app.data.repository.WatchEntry

/**
 * RecyclerView adapter for the episodes panel.
 * Uses stable item IDs.
 */
class EpisodeAdapter(
    val listener: EpisodeClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The displayed order of episodes. Only submitEpisodes refills it, together with episodeIds,
     * so the two lists stay the same length for getItemId.
     */
    val episodes = ArrayList<MagEpisode>()
    /**
     * This is the input list. Assigning it shows nothing until submitEpisodes runs.
     */
    var sourceEpisodes = emptyList<MagEpisode>()
    var grouped = false   // when true, submitEpisodes() shows the source list in reverse order
    /**
     * Watch progress keyed by episode id. It is read on each bind, so a change appears only after
     * the next notify or submitEpisodes.
     */
    var watchEntries: Map<String, WatchEntry> = emptyMap()
    /**
     * Cover used when an episode has none of its own. A blank value means there is no fallback,
     * and the card gets a solid background instead.
     */
    var fallbackCoverUrl = ""
    /**
     * Ids parallel to episodes, one for each index.
     */
    var episodeIds = LongArray(0)

    init {
        // Stable ids must be enabled before any observer registers, which is why this is done in
        // init. RecyclerView then matches rows by getItemId.
        setHasStableIds(true)
    }

    // Per-episode metadata (cover, plot, runtime) keyed by episode id
    var details: Map<String, EpisodeDetails> = emptyMap()

    // ── RecyclerView.Adapter overrides ────────────────────────────────

    override fun getItemCount(): Int = episodes.size

    /**
     * Relies on episodeIds matching episodes index for index. Editing episodes without calling
     * submitEpisodes would break that.
     */
    override fun getItemId(position: Int): Long = episodeIds[position]

    /**
     * Every row reports type 0, so onCreateViewHolder builds the full-size card and not the
     * compact one.
     */
    override fun getItemViewType(position: Int): Int = 0

    fun submitEpisodes() {
        episodes.clear()
        // asReversed gives a reversed view and addAll copies its elements. For example, [E1, E2,
        // E3] with grouped set is shown as E3, E2, E1.
        val toShow = if (grouped) sourceEpisodes.asReversed() else sourceEpisodes
        episodes.addAll(toShow)
        // A numeric id becomes its own value ("1042" becomes 1042). A non-numeric id falls back to
        // the string's hash code, widened to Long.
        episodeIds = episodes.map { it.id.toLongOrNull() ?: it.id.hashCode().toLong() }.toLongArray()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        // The sizes below are dp values multiplied by density. For example, at density 2.0 a full
        // card is 214 × 2 = 428 px wide, with a 228 px tall thumbnail.
        val dp  = ctx.resources.displayMetrics.density
        val isCompact = viewType == 1

        val container = CoreUtils.newLinearLayout(ctx, 1).apply {
            // This padding, and the padding on the text rows, is in raw pixels and is not scaled
            // by density.
            setPadding(6, 6, 6, 6)
            // Focusable, including in touch mode, so the card itself takes focus and the focus
            // listener set on bind receives changes.
            isFocusable = true
            isFocusableInTouchMode = true
            // The width is fixed, while the height wraps the thumbnail plus the text rows.
            // marginEnd spaces adjacent cards apart.
            layoutParams = RecyclerView.LayoutParams(
                ((if (isCompact) 176 else 214) * dp).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.marginEnd = (6 * dp).toInt() }
        }

        val thumbFrame = FrameLayout(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ((if (isCompact) 66 else 114) * dp).toInt()
            )
        }
        val poster = ImageView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.poster_placeholder)
            ViewUtils.roundCorners(this, 6.0f)
        }

        // Watched badge (top-right)
        val checkBadge = TextView(ctx).apply {
            text = "✓"; textSize = 11f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            setBackgroundColor(0xCC1DB954.toInt())
            setPadding((4 * dp).toInt(), (2 * dp).toInt(), (4 * dp).toInt(), (2 * dp).toInt())
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { it.gravity = Gravity.TOP or Gravity.END }
            visibility = View.GONE
        }

        val progressTrack = View(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (3 * dp).toInt()
            ).also { it.gravity = Gravity.BOTTOM }
            setBackgroundColor(0x88000000.toInt())
        }
        // The fill starts at width 0. onBindViewHolder sets its pixel width after layout.
        val progressFill = View(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                0, (3 * dp).toInt()
            ).also { it.gravity = Gravity.BOTTOM }
            setBackgroundColor(0xFF1DB954.toInt())
            visibility = View.GONE
        }

        // Play icon shown on posters without an episode cover
        val playIcon = TextView(ctx).apply {
            text = "▶"
            textSize = 26f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER
                it.bottomMargin = (14 * dp).toInt()
            }
            visibility = View.GONE
        }

        // Parsed episode label shown on posters without an episode cover
        val episodeLabel = TextView(ctx).apply {
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(AccentPalette.secondaryColor)
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER
                it.topMargin = (22 * dp).toInt()
            }
            visibility = View.GONE
        }

        val fallbackCoverDim = View(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0x99000000.toInt())  // 60% black dim
            visibility = View.GONE
        }

        // Children draw in the order they are added, with the last on top. The poster is the
        // bottom layer, and the progress fill, added after the track, draws over it.
        thumbFrame.addView(poster)
        thumbFrame.addView(fallbackCoverDim)   // dim sits behind play icon and label
        thumbFrame.addView(playIcon)
        thumbFrame.addView(episodeLabel)
        thumbFrame.addView(progressTrack)
        thumbFrame.addView(checkBadge)
        thumbFrame.addView(progressFill)

        val title = TextView(ctx).apply {
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(4, 6, 4, 0)
        }
        val runtime = TextView(ctx).apply {
            textSize = 10f
            setTextColor(0xFF9A9AB8.toInt())
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setPadding(4, 1, 4, 0)
        }
        // Plot shows up to 2 lines.
        val plot = TextView(ctx).apply {
            textSize = 10f
            setTextColor(0xFF8A8AA4.toInt())
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            setPadding(4, 2, 4, 0)
        }

        container.addView(thumbFrame)
        container.addView(title)
        container.addView(runtime)
        container.addView(plot)
        // The index order (0 play icon, 1 label, 2 runtime, 3 plot, 4 dim) is read back by
        // position in onBindViewHolder. Any reordering here needs the same change there.
        container.setTag(
            R.id.iptv_content_container,
            arrayOf(playIcon, episodeLabel, runtime, plot, fallbackCoverDim)
        )

        // Compact variant: smaller overlay text, plot and runtime rows hidden.
        if (isCompact) {
            playIcon.textSize = 18f
            (playIcon.layoutParams as FrameLayout.LayoutParams).bottomMargin = (dp * 8).toInt()
            episodeLabel.textSize = 15f
            (episodeLabel.layoutParams as FrameLayout.LayoutParams).topMargin = (14 * dp).toInt()
            plot.visibility = View.GONE
            runtime.visibility = View.GONE
        }

        // The holder keeps only these five views. The others are reached through the tag set
        // above.
        return EpisodeViewHolder(container, poster, title, checkBadge, progressFill)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as EpisodeViewHolder
        val ep     = episodes[position]
        val parsed = EpisodeTitleParser.parseTitle(ep.name)

        // Use fetched details if available, fall back to MagEpisode fields
        val d            = details[ep.id]
        // The details cover wins, then the episode's own coverUrl. Blank strings count as missing,
        // so displayCover is null only when neither has text.
        val displayCover = d?.cover   ?.takeIf { it.isNotBlank() } ?: ep.coverUrl?.takeIf { it.isNotBlank() }
        // For example, a parse with number 3 and title "Pilot" gives "3. Pilot". An unparsed name
        // is shown as it is.
        val displayLabel = parsed?.let { "${it.number}. ${it.title}" } ?: ep.name

        holder.title.text = displayLabel
        // Cancels any load still running for the previous episode in this reused view and clears
        // its image, so a late result cannot land on the wrong card.
        CoilUtils.dispose(holder.poster)
        holder.poster.setImageDrawable(null)
        holder.poster.setBackgroundResource(R.drawable.poster_placeholder)
        val container    = holder.itemView
        // Each lookup from the tag array is null-safe, so a missing tag just skips those views.
        val views        = container.getTag(R.id.iptv_content_container) as? Array<View>
        val playIcon     = views?.get(0) as? TextView
        val episodeLabel = views?.get(1) as? TextView
        val runtimeTv    = views?.get(2) as? TextView
        val plotTv       = views?.get(3) as? TextView
        val fallbackDim  = views?.get(4)

        when {
            // The episode has its own cover: load it and hide the play icon and label overlays.
            displayCover != null -> {
                fallbackDim?.visibility = View.GONE
                val imageLoader = ImageLoaderHolder.getImageLoader(holder.poster.context)
                val request = ImageRequestBuilder(holder.poster.context)
                request.data = displayCover
                ImageRequests.bindTarget(request, holder.poster)
                imageLoader.enqueue(request.build())
                playIcon?.visibility = View.GONE
                episodeLabel?.visibility = View.GONE
            }
            // There is no episode cover, but a fallback exists: load the shared cover and dim it
            // underneath the play icon and label that are shown below.
            fallbackCoverUrl.isNotBlank() -> {
                fallbackDim?.visibility = View.GONE
                val imageLoader = ImageLoaderHolder.getImageLoader(holder.poster.context)
                val request = ImageRequestBuilder(holder.poster.context)
                request.data = fallbackCoverUrl
                ImageRequests.bindTarget(request, holder.poster)
                imageLoader.enqueue(request.build())
                fallbackDim?.visibility = View.VISIBLE
            }
            else -> {
                // With neither cover, a solid background sits behind the overlays.
                fallbackDim?.visibility = View.GONE
                holder.poster.setBackgroundColor(0xFF1A1A2E.toInt())
            }
        }

        if (displayCover == null) {
            // The overlay text is extractTitle's result, or else "E" plus the parsed number
            // (number 5 gives "E5"). With neither, the label is emptied and hidden while the play
            // icon still shows.
            val label = EpisodeTitleParser.extractTitle(ep.name) ?: parsed?.let { "E${it.number}" }
            playIcon?.visibility = View.VISIBLE
            episodeLabel?.text = label ?: ""
            episodeLabel?.visibility = if (label != null) View.VISIBLE else View.GONE
        }

        // Metadata: parsed subtitle, else runtime in minutes
        val metaText = buildString {
            val rt = d?.runtime
            // Uses the parsed subtitle first, then a positive runtime in minutes (45 gives "45m"),
            // then an empty string, which hides the row.
            append(parsed?.subtitle?.takeIf { it.isNotBlank() } ?: rt?.takeIf { it > 0 }?.let { "${it}m" } ?: "")
        }

        // Set on every bind because reused holders keep the previous value. Two lines are allowed
        // only for unparsed names.
        holder.title.maxLines = if (parsed != null) 1 else 2
        runtimeTv?.text = metaText
        runtimeTv?.visibility = if (metaText.isNotBlank()) View.VISIBLE else View.GONE

        val plot = d?.plot
        plotTv?.text = plot ?: ""
        plotTv?.visibility = if (!plot.isNullOrBlank()) View.VISIBLE else View.GONE

        // Watch state
        val entry = watchEntries[ep.id]
        val badge = holder.badge; val fill = holder.progressFill
        // Every branch sets both the badge and the fill, so a recycled card never keeps the
        // previous episode's watch state.
        when {
            entry == null -> { badge.visibility = View.GONE; fill.visibility = View.GONE }
            entry.isCompleted() -> { badge.visibility = View.VISIBLE; fill.visibility = View.GONE }
            entry.durationMs > 0 -> {
                badge.visibility = View.GONE; fill.visibility = View.VISIBLE
                // Posted so it runs after layout, when the parent frame has its real width. For
                // example, a 428 px wide frame at fraction 0.25 gives a 107 px fill.
                fill.post {
                    val trackW = (fill.parent as View).width
                    fill.layoutParams = (fill.layoutParams as FrameLayout.LayoutParams).apply {
                        width = (trackW * entry.fraction).toInt()
                    }
                }
            }
            else -> { badge.visibility = View.GONE; fill.visibility = View.GONE }
        }

        // Listeners are replaced on every bind so the click action captures this row's episode,
        // not one from an earlier use of the view.
        container.onFocusChangeListener = HolderFocusListener(holder, 3)
        container.setOnClickListener(EpisodeClickAction(6, this, ep))
    }
}
