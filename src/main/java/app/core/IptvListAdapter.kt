/*
 * Backs a RecyclerView in one of three layouts, chosen by the constructor and kept in mode. Mode 0
 * shows channels with a logo and a name, mode 1 shows programs with a time range and a title, and
 * mode 2 shows settings rows from parallel arrays of titles, icons and subtitles. The untyped
 * fields change meaning with mode, so every read casts them to the type that mode's constructor
 * stored. Views for modes 0 and 1 are built in code, while mode 2 inflates a layout through the
 * settings dialog.
 */
package app.core

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import tv.dorrorio.app.R
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram

class IptvListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val mode: Int
    /**
     * Row data is an ArrayList of channels or programs in modes 0 and 1, and the icon array in
     * mode 2.
     */
    val rows: Any
    /**
     * In modes 0 and 1 these are per-row stable ids and start empty. getItemId indexes this array
     * directly, so it must hold one id per entry of rows, in the same order, or the lookup throws.
     * In mode 2 it holds the settings dialog.
     */
    var ids: Any
    /**
     * Holds the first function passed in for modes 0 and 1. In mode 2 it holds the title array,
     * whose length sets the item count.
     */
    val items: Any?
    val formatter: Any?

    constructor(
        handler: (Any?) -> Any?,
        otherHandler: (Any?) -> Any?,
    ) {
        mode = 0
        rows = ArrayList<Any>()
        ids = LongArray(0)
        items = handler
        formatter = otherHandler
        // With stable ids the RecyclerView matches rows across updates by getItemId rather than by
        // position.
        setHasStableIds(true)
    }

    constructor(handler: (Any?) -> Any?) {
        mode = 1
        rows = ArrayList<Any>()
        ids = LongArray(0)
        items = handler
        setHasStableIds(true)
        // One shared formatter gives 24-hour hour:minute text such as 20:05, using the device's
        // default locale.
        formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
    }

    constructor(
        dialog: SettingsDialog,
        titles: Array<String>,
        icons: Array<Drawable>,
    ) {
        mode = 2
        rows = icons
        ids = dialog
        items = titles
        // Subtitles all start null, so each settings row hides its subtitle until its entry is
        // set.
        formatter = arrayOfNulls<String>(titles.size)
    }

    override fun getItemCount(): Int {
        return when (mode) {
            0 -> (rows as ArrayList<*>).size
            1 -> (rows as ArrayList<*>).size
            else -> (items as Array<String>).size
        }
    }

    override fun getItemId(position: Int): Long {
        return when (mode) {
            0 -> (ids as LongArray)[position]
            1 -> (ids as LongArray)[position]
            else -> position.toLong()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            val channelHolder = holder as IconLabelHolder
            val channel = (rows as ArrayList<*>)[position] as IptvChannel

            channelHolder.label.text = channel.name

            val logoView = channelHolder.icon
            // Cancels any image request still tied to this recycled view so an earlier channel's
            // logo cannot arrive late, then clears the old picture. A channel with an empty
            // logoUrl stays blank.
            CoilUtils.dispose(logoView)
            logoView.setImageDrawable(null)

            if (channel.logoUrl.isNotEmpty()) {
                val logoUrl = channel.logoUrl
                val loader = Coil.imageLoader(logoView.context)
                val requestBuilder = ImageRequest.Builder(logoView.context)
                requestBuilder.data(logoUrl)
                requestBuilder.target(logoView)
                val request = requestBuilder.build()
                loader.enqueue(request)
            }

            val container = channelHolder.container
            container.setBackgroundColor(Color.TRANSPARENT)

            // Listeners are set again on every bind so that a recycled row acts on the channel it
            // now shows.
            container.setOnFocusChangeListener(
                ItemFocusListener(0, channelHolder, this)
            )
            container.setOnClickListener(
                ItemClickListener(3, this, channel)
            )
        } else if (mode != 1) {
            val settingsHolder = holder as SettingsViewHolder

            // A disabled row is not removed but gets 0×0 layout params, which collapses it while
            // positions stay aligned with the arrays. Enabled rows get match_parent width (-1) and
            // wrap_content height (-2).
            if (isItemEnabled(position)) {
                settingsHolder.itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            } else {
                settingsHolder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            }

            val title = (items as Array<String>)[position]
            settingsHolder.title.text = title

            val subtitle = (formatter as Array<String?>)[position]

            if (subtitle == null) {
                settingsHolder.subtitle.visibility = View.GONE
            } else {
                settingsHolder.subtitle.text = subtitle
                settingsHolder.subtitle.visibility = View.VISIBLE
            }

            // The icon array is read as nullable, and a null entry hides the icon view.
            val drawable = (rows as Array<Drawable?>)[position]
            if (drawable == null) {
                settingsHolder.icon.visibility = View.GONE
            } else {
                settingsHolder.icon.setImageDrawable(drawable)
                settingsHolder.icon.visibility = View.VISIBLE
            }
        } else {
            val programHolder = holder as ProgramViewHolder
            val program = (rows as ArrayList<*>)[position] as IptvProgram

            val dateFormat: DateFormat = formatter as SimpleDateFormat
            // Joins the formatted start and end times, for example 20:00 – 21:30.
            val timeRange =
                dateFormat.format(Date(program.startTime)) + " – " +
                    dateFormat.format(Date(program.endTime))

            // Child 0 is the time view and child 1 the title view, in the order onCreateViewHolder
            // adds them.
            val row = programHolder.container
            (row.getChildAt(0) as TextView).text = timeRange
            (row.getChildAt(1) as TextView).text = program.title

            val currentTimeMillis = System.currentTimeMillis()
            val bgLive = Color.parseColor("#1B4332")
            val bgPast = Color.parseColor("#111111")
            val bgFuture = Color.TRANSPARENT

            // isLive is checked before the clock. Otherwise a program that ended before now, for
            // example endTime 900 with now 1000, gets the past color, and one ending at or after
            // now stays transparent.
            val bgColor = when {
                program.isLive -> bgLive
                program.endTime < currentTimeMillis -> bgPast
                else -> bgFuture
            }

            row.setBackgroundColor(bgColor)

            row.setOnFocusChangeListener(
                ProgramFocusListener(programHolder, bgColor)
            )
            row.setOnClickListener(
                ItemClickListener(5, this, program)
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val context = viewGroup.context

                val linearLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    // Focusable lets the row take key focus, while leaving it unfocusable in touch
                    // mode makes a tap click it directly instead of first focusing it.
                    isFocusable = true
                    isFocusableInTouchMode = false
                    // Padding is given in dp and scaled by density, so at density 2.0 the 14, 6,
                    // 12 and 6 dp become 28, 12, 24 and 12 px.
                    resources.displayMetrics.density.let { density ->
                        setPadding(
                            (14 * density).toInt(),
                            (6 * density).toInt(),
                            (12 * density).toInt(),
                            (6 * density).toInt()
                        )
                    }
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                }

                val imageView = ImageView(context).apply {
                    val density = context.resources.displayMetrics.density
                    // The logo box is fixed at 40×28 dp (80×56 px at density 2.0), and FIT_CENTER
                    // scales any logo to fit inside without cropping.
                    layoutParams = LinearLayout.LayoutParams(
                        (40 * density).toInt(),
                        (28 * density).toInt()
                    ).apply {
                        marginEnd = (10 * density).toInt()
                    }
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }

                val textView = TextView(context).apply {
                    textSize = 13f
                    setTextColor(Color.WHITE)
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    // Zero width with weight 1 lets the label take all the width left after the
                    // logo, and a single ellipsized line keeps long names from growing the row.
                    layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                }

                linearLayout.addView(imageView)
                linearLayout.addView(textView)

                IconLabelHolder(linearLayout)
            }

            1 -> {
                val linearLayout2 = LinearLayout(viewGroup.context).apply {
                    orientation = LinearLayout.VERTICAL
                    resources.displayMetrics.density.let { density ->
                        setPadding(
                            (14 * density).toInt(),
                            (7 * density).toInt(),
                            (14 * density).toInt(),
                            (7 * density).toInt()
                        )
                    }
                    isFocusable = true
                    isFocusableInTouchMode = false
                }

                // This view is added first, so onBindViewHolder reads it as child 0 for the time
                // range, and the next view becomes child 1 for the title.
                TextView(viewGroup.context).apply {
                    textSize = 11f
                    setTextColor(Color.GRAY)
                }.also { linearLayout2.addView(it) }

                TextView(viewGroup.context).apply {
                    textSize = 14f
                    setTextColor(Color.WHITE)
                }.also { linearLayout2.addView(it) }

                ProgramViewHolder(linearLayout2)
            }

            else -> {
                // Inflates with the dialog's context and passes viewGroup only for its layout
                // params, without attaching the view.
                SettingsViewHolder(
                    ids as SettingsDialog,
                    LayoutInflater.from((ids as SettingsDialog).context)
                        .inflate(R.layout.exo_styled_settings_list_item, viewGroup, false)
                )
            }
        }
    }

    fun isItemEnabled(position: Int): Boolean {
        val dialog = ids as SettingsDialog
        // Without a player every row reports disabled and so collapses.
        val player = dialog.player ?: return false

        // Each row needs the player to support the given command ids
        return when (position) {
            // Row 0 needs command 13, and row 1 needs both 30 and 29. Later rows are always
            // enabled while a player exists.
            0 -> (player as Player).isCommandAvailable(13)

            1 -> (player as Player).isCommandAvailable(30) &&
                (dialog.player as Player).isCommandAvailable(29)

            else -> true
        }
    }
}
