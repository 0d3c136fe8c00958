/*
 * Shows search and trending results as a grid of focusable cards, plus the lazy view-model lookup
 * those dialogs use. Callers fill items with HeaderItem, ChannelResultItem, ProgramItem, VodItem
 * or bare IptvVod objects and then call refresh. getItemViewType maps each item to a view type,
 * onCreateViewHolder builds that type's views in code, and onBindViewHolder fills them and
 * attaches the click callback. ViewModelInitializer gets the activity from
 * FragmentActivityProducer and resolves IptvViewModel on it through Koin, so the fragments of one
 * activity share one instance.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tv.dorrorio.app.R
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvVod
import tv.dorrorio.app.data.model.iptv.VodType
import tv.dorrorio.app.ui.viewmodel.IptvViewModel
import java.text.DateFormat
import java.util.Date
import kotlin.coroutines.Continuation

/** The search overlay's sections, in tab order; countFor reads them by ordinal. */
enum class Section(@JvmField val label: String) {
    LIVE("Live TV"),
    ONTV("On TV"),
    MOVIES("Movies"),
    SERIES("Series"),
}

/** A section title row; [key] is its stable key. */
data class HeaderItem(@JvmField val title: String, @JvmField val key: String) : ResultItem

/** A movie or series hit. */
data class VodItem(@JvmField val vod: IptvVod) : ResultItem

/** A live channel hit. */
data class ChannelResultItem(@JvmField val channel: IptvChannel) : ResultItem

/** A programme hit with the channel that shows it. */
data class ProgramItem(@JvmField val program: IptvProgram, @JvmField val channel: IptvChannel) : ResultItem

/**
 * The results grid of the search overlay (header rows, channels, programmes, posters) and of the
 * trending dialog (posters only). A click hands the item to the callback of its kind.
 */
class ResultsAdapter(
    private val onVod: (Any?) -> Any?,
    private val onChannel: ((Any?) -> Any?)?,
    private val onProgram: ((Any?, Any?) -> Any?)?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With this constructor, clicks on channel and programme rows do nothing, because those
     * callbacks are null and are called through ?.
     */
    constructor(onVod: (Any?) -> Any?) : this(onVod, null, null)

    /**
     * Every adapter method reads this list directly, so after changing it callers must call
     * refresh or the grid keeps the old rows.
     */
    @JvmField val items = ArrayList<Any>()
    /** One stable key per row, in row order (search). */
    @JvmField var itemKeys: List<String> = emptyList()
    /** The keys of the rows shown (trending). */
    @JvmField var keys: Set<String> = emptySet()

    /**
     * Rebinds every row at once; no per-item change events are sent.
     */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    /**
     * Types 1 and 2 share the horizontal row layout of onCreateViewHolder's else branch. Type 3
     * covers both VodItem and bare IptvVod, the two poster forms.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HeaderItem -> 0
        is ChannelResultItem -> 1
        is ProgramItem -> 2
        else -> 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        // Sizes are given in dp and multiplied by density; at density 2 the poster image is 380 px
        // tall and a row card is 144 px.
        val d = ctx.resources.displayMetrics.density
        val view: View = when (viewType) {
            0 -> TextView(ctx).apply {
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(Color.WHITE)
                setPadding(0, (14 * d).toInt(), 0, (8 * d).toInt())
                isFocusable = false
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // Poster card: child 0 is the cover and child 1 the title, the order onBindViewHolder
            // relies on in getChildAt.
            3 -> LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                val pad = (4 * d).toInt()
                setPadding(pad, pad, pad, pad)
                addView(ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (190 * d).toInt())
                })
                addView(TextView(ctx).apply {
                    textSize = 12f
                    setTextColor(0xFFDDDDEE.toInt())
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                    setPadding(0, (4 * d).toInt(), 0, 0)
                })
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            else -> LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val pad = (8 * d).toInt()
                setPadding(pad, pad, pad, pad)
                addView(ImageView(ctx).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    layoutParams = LinearLayout.LayoutParams((44 * d).toInt(), (44 * d).toInt())
                })
                addView(TextView(ctx).apply {
                    textSize = 13f
                    setTextColor(Color.WHITE)
                    maxLines = 3
                    ellipsize = TextUtils.TruncateAt.END
                    setPadding((8 * d).toInt(), 0, 0, 0)
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                })
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (72 * d).toInt())
            }
        }
        if (viewType != 0) {
            view.isFocusable = true
            // Only the D-pad gives focus; a tap does not focus the card first, so it fires the
            // click straight away.
            view.isFocusableInTouchMode = false
            view.background = cardBackground(d, false)
            // A new background drawable is set on each focus change, and the card scales to 105%
            // over 120 ms, then back to 100% when focus leaves.
            view.setOnFocusChangeListener { v, hasFocus ->
                v.background = cardBackground(d, hasFocus)
                val scale = if (hasFocus) 1.05f else 1f
                v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
            }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (item) {
            is HeaderItem -> (view as TextView).text = item.title
            is ChannelResultItem -> {
                bindRow(view, item.channel.logoUrl, item.channel.name)
                view.setOnClickListener { onChannel?.invoke(item.channel) }
            }
            is ProgramItem -> {
                // startTime is epoch milliseconds, as Date expects. The short time uses the
                // default locale and becomes the second line, before the channel name.
                val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(item.program.startTime))
                bindRow(view, item.channel.logoUrl, "${item.program.title}\n$time · ${item.channel.name}")
                view.setOnClickListener { onProgram?.invoke(item.program, item.channel) }
            }
            else -> {
                // Anything other than VodItem or IptvVod reaching this branch makes the cast throw
                // ClassCastException.
                val vod = if (item is VodItem) item.vod else item as IptvVod
                // An empty cover URL becomes null data for Coil, and one placeholder drawable
                // covers both loading and error. The year is appended in parentheses only when it
                // is not empty.
                val group = view as ViewGroup
                (group.getChildAt(0) as ImageView).load(vod.coverUrl.ifEmpty { null }) {
                    placeholder(R.drawable.poster_placeholder)
                    error(R.drawable.poster_placeholder)
                }
                (group.getChildAt(1) as TextView).text = if (vod.year.isNotEmpty()) "${vod.name} (${vod.year})" else vod.name
                view.setOnClickListener { onVod(vod) }
            }
        }
    }

    /**
     * Used by channel and programme rows: an empty logo URL is passed as null, and text past three
     * lines is ellipsized.
     */
    private fun bindRow(view: View, logo: String, text: String) {
        val group = view as ViewGroup
        (group.getChildAt(0) as ImageView).load(logo.ifEmpty { null })
        (group.getChildAt(1) as TextView).text = text
    }

    /**
     * Focused cards take the accent colour from AccentPalette, unfocused ones a translucent white
     * fill. Corners are 8 dp.
     */
    private fun cardBackground(d: Float, focused: Boolean) = GradientDrawable().apply {
        cornerRadius = 8 * d
        setColor(if (focused) AccentPalette.defaultAccent() else 0x14FFFFFF)
    }
}

/** The activity that holds the shared IptvViewModel. */
class FragmentActivityProducer(private val fragment: Fragment) : () -> Any {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this must
     * run only while it is.
     */
    override fun invoke(): Any = fragment.requireActivity()
}

/** The lazy IptvViewModel of the search and trending dialogs: the activity's, shared with the tabs. */
class ViewModelInitializer(
    private val fragment: Fragment,
    private val ownerProducer: () -> Any,
    private val kind: Int,
) : () -> Any {
    /**
     * The owner must be a ComponentActivity or the cast throws. Koin scopes the IptvViewModel to
     * that activity.
     */
    override fun invoke(): Any = (ownerProducer() as ComponentActivity).getViewModel<IptvViewModel>()
}
