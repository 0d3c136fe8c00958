/*
 * Builds the main TV screen: a top bar of five content tabs, a search and sort strip, a clock, the
 * weather and a profile button, above a frame that holds one content fragment at a time. Selecting
 * a tab sets activeTab, restyles the bar and replaces the child fragment in that frame. The access
 * policy's VOD-combined and sports settings hide or remap tabs. The bar can collapse to the active
 * tab, and Back, D-pad and focus listeners move focus between the bar and the content, returning
 * to the content's last focused view. Content screens plug their own search watcher and sort
 * listener into the bar, a new content fragment clears them, and busy state from three flows
 * drives the ring around the profile button.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextWatcher
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import tv.dorrorio.app.R
import tv.dorrorio.app.ui.viewmodel.IptvViewModel

/**
 * Tab indexes 0 to 4 are Live TV, Movies (or combined VOD), Series, EPG and Sports; activeTab,
 * selectTab, the tab lists and the saved state all use the same index. The view fields are
 * lateinit and assigned in onCreateView, so members that touch them either check isInitialized or
 * must run after the view exists.
 */
class IptvFragment : Fragment() {
    internal val weatherModel: WeatherRepository by inject()
    private var clockJob: Job? = null

    internal lateinit var clockView:     TextView
    private lateinit var weatherIcon:   WeatherIconView
    private lateinit var tempView:      TextView
    private lateinit var tabLive:    TextView
    private lateinit var tabMovies:  TextView
    private lateinit var tabSeries:  TextView
    private lateinit var tabEpg:     TextView
    private lateinit var tabSports:  TextView
    lateinit var profileBtn:  TextView
    internal lateinit var profileRing: ProgressBar
    /**
     * Fill colour of the profile circle. onResume replaces it with the active profile's colour,
     * and the background lambda built in onCreateView reads it each time it runs, so a change
     * shows on the next focus change.
     */
    @JvmField var profileColor = 0xFFE91E63.toInt()

    @JvmField var sortLabel:   TextView? = null
    private var contextText: TextView? = null
    @JvmField var searchButton: TextView? = null
    @JvmField var searchField: EditText? = null
    @JvmField var searchWatcher: android.text.TextWatcher? = null
    @JvmField var searchListener: View.OnClickListener? = null
    lateinit var contextBar: LinearLayout

    lateinit var contentContainer: ContentContainer
    private lateinit var topBar:           LinearLayout

    /**
     * True while the bar is collapsed to the active tab; setTabsVisible is the only place that
     * writes it.
     */
    internal var tabsHidden = false

    private val navObserver = NavObserver(0, this)

    /**
     * Index of the shown tab. updateTabs briefly sets it to -1 so that selectTab cannot take its
     * same-tab shortcut and has to rebuild the VOD screen.
     */
    @JvmField var activeTab           = 0
    /**
     * Combined-VOD setting as seen by the previous updateTabs. It is null until the first call, so
     * the first call never reloads a tab.
     */
    private var lastVodMode: Boolean? = null
    private var lastLoad              = 0L
    @JvmField var lastUpdate          = 0L

    private val globalFocusListener = StreamFocusListener(this)
    private val focusListenerA = FocusKeyHandler(this, 0)
    private val focusListenerB = FocusKeyHandler(this, 1)
    private val childAttachListener = ChildAttachListener(this)
    private val iptvViewModel: IptvViewModel by activityViewModel()
    val navViewModel: SyncManager by inject()
    private val profileViewModel: ProfileRepository by inject()
    private val startupViewModel: Navigator by inject()
    val accessPolicy: AccessPolicy by inject()
    private var loadJob: Job? = null

    /** The ring's show/hide job (FlagSuspendLambda); a new busy state cancels the previous one. */
    @JvmField var job: Job? = null

    /** Whether focus is in the tab content, as StreamFocusListener last saw it. */
    @JvmField var inContent = false

    /** The fragment's root while its view exists; StreamFocusListener posts its focus fixes on it. */
    @JvmField var contentView: View? = null

    companion object {
        /**
         * Copies the weather repository's current value and preferences into the icon and
         * temperature views. It touches the lateinit views, so onCreateView must have run first.
         */
        fun updateWeather(fr: IptvFragment) {
            val data        = fr.weatherModel.weatherFlow.value
            val fahrenheit  = fr.weatherModel.prefs.getBoolean("fahrenheit", false)

            // Hide when the toggle is off or no data is available
            if (!fr.weatherModel.prefs.getBoolean("weather", true) || data == null) {
                fr.weatherIcon.visibility = View.GONE
                fr.tempView.visibility    = View.GONE
                return
            }

            fr.weatherIcon.visibility = View.VISIBLE
            fr.tempView.visibility    = View.VISIBLE

            // Picks the icon by weather-code range, with day and night variants for the clear and
            // partly clear codes. For example, code 2 at night gives PARTLY_NIGHT, and a code that
            // no branch matches, such as 4, falls back to CLOUDY.
            val newIcon = when {
                data.weatherCode == 0 || data.weatherCode == 1 ->
                    if (data.isDay) WeatherIcon.SUNNY else WeatherIcon.CLEAR_NIGHT
                data.weatherCode == 2         -> if (data.isDay) WeatherIcon.PARTLY_DAY else WeatherIcon.PARTLY_NIGHT
                data.weatherCode == 3         -> WeatherIcon.CLOUDY
                data.weatherCode == 45 || data.weatherCode == 48 -> WeatherIcon.FOG
                data.weatherCode in 51..57    -> WeatherIcon.DRIZZLE
                data.weatherCode in 61..67 || data.weatherCode in 80..82 -> WeatherIcon.RAIN
                data.weatherCode in 71..77 || data.weatherCode == 85 || data.weatherCode == 86 -> WeatherIcon.SNOW
                data.weatherCode in 95..99    -> WeatherIcon.THUNDER
                else                -> WeatherIcon.CLOUDY
            }
            // The view is invalidated only when the icon really changes, so a repeated update with
            // the same code causes no redraw.
            if (newIcon != fr.weatherIcon.icon) {
                fr.weatherIcon.icon = newIcon
                fr.weatherIcon.invalidate()
            }
            // Fahrenheit is converted before rounding: 21.5 becomes 21.5 × 9 / 5 + 32 = 70.7,
            // shown as "71°F". Celsius rounds 21.5 straight to "22°C".
            fr.tempView.text = if (fahrenheit)
                "${Math.round(data.temperature * 9 / 5 + 32)}°F"
            else
                "${Math.round(data.temperature)}°C"
        }
    }

    /**
     * Builds the whole view tree in code: a vertical root holding the fixed-height top bar and,
     * below it, the content frame that takes the remaining height. It also assigns every lateinit
     * view field, which later calls such as updateTabs, setTabsVisible and updateWeather rely on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx     = requireContext()

        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0xFF0D0D0D.toInt())
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        val density = ctx.resources.displayMetrics.density

        // Bar height in pixels from 44 dp. At density 2.0 it is 88 px, and the logo uses the same
        // value as its width, so its slot is square.
        val barHeightPx = (44 * density).toInt()
        topBar = LinearLayout(ctx).apply {
            orientation  = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeightPx)
            setPadding(8, 0, 16, 0)
            // clipChildren is off here and on the profile holder so that the 1.3x logo and the
            // profile button's 1.12x focus zoom can draw beyond their slots.
            clipChildren = false
            background   = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0xFF1A1A24.toInt(), 0xFF101018.toInt())
            )
        }

        // Logo, scaled up 1.3x on each axis
        topBar.addView(ImageView(ctx).apply {
            setImageResource(R.drawable.dorrorio_logo_bar)
            layoutParams = LinearLayout.LayoutParams(barHeightPx, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity     = Gravity.CENTER_VERTICAL
                setMargins((6 * density).toInt(), 0, (8 * density).toInt(), 0)
            }
            scaleType  = ImageView.ScaleType.FIT_CENTER
            scaleX     = 1.3f; scaleY = 1.3f
            isFocusable = false
        })

        // Tabs are created in index order. Each tab's listeners capture its index, which must
        // match the order of tabViews and headerViews.
        tabLive   = createTab(0, "Live TV")
        tabMovies = createTab(1, "Movies")
        tabSeries = createTab(2, "Series")
        tabEpg       = createTab(3, "EPG Guide")
        tabSports    = createTab(4, "Sports")

        val profileSizePx = (32 * density).toInt()
        // Background factory for the profile circle. The caller supplies the stroke width and
        // colour, and the fill comes from profileColor at the time of the call;
        // ProfileFocusListener calls it on each focus change.
        val profileBg = { strokeWidth: Int, strokeColor: Int ->
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(profileColor)
                setStroke(strokeWidth, strokeColor)
            }
        }
        profileBtn = TextView(ctx).apply {
            textSize    = 14f
            typeface    = android.graphics.Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            gravity     = Gravity.CENTER
            // Focusable for D-pad navigation but not in touch mode, like the other header
            // controls.
            isFocusable = true; isFocusableInTouchMode = false
            text        = "?"
            contentDescription = "Profile menu"
            layoutParams = LinearLayout.LayoutParams(profileSizePx, profileSizePx).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            background = profileBg(0, 0)
            setOnClickListener(HeaderClickListener(this@IptvFragment, 1))
            onFocusChangeListener = ProfileFocusListener(this@apply, profileBg, density)
            setOnKeyListener(HeaderKeyListener(this@IptvFragment, 1))
        }

        // The ring is 42 dp and the button 32 dp, both centred in the same frame. At density 2.0
        // the 84 px ring leaves 10 px on each side of the 64 px button.
        val ringSizePx = (42 * density).toInt()
        profileRing = ProgressBar(ctx).apply {
            isIndeterminate = true
            indeterminateTintList = android.content.res.ColorStateList.valueOf(0xFF00D4FF.toInt())
            isFocusable   = false; visibility = View.INVISIBLE
            layoutParams  = FrameLayout.LayoutParams(ringSizePx, ringSizePx, Gravity.CENTER)
        }

        // The LinearLayout params set above are replaced because the button is placed in a
        // FrameLayout, where Gravity.CENTER centres it inside the ring.
        profileBtn.layoutParams = FrameLayout.LayoutParams(profileSizePx, profileSizePx, Gravity.CENTER)
        val profileHolder = FrameLayout(ctx).apply {
            clipChildren = false
            layoutParams = LinearLayout.LayoutParams(ringSizePx, ringSizePx).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            addView(profileRing)
            addView(profileBtn)
        }

        val divider = View(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                setMargins(8, 8, 8, 8)
            }
            setBackgroundColor(0xFF333355.toInt())
        }

        // Strip for the current tab's tools: search button, hidden search field, sort label and
        // context text. setContextBarMode shows or hides it per tab.
        contextBar = LinearLayout(ctx).apply {
            orientation  = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            visibility = View.VISIBLE
        }
        val sbtn = TextView(ctx).apply {
            text         = "🔍"
            textSize     = 14f
            setPadding(12, 0, 8, 0)
            isFocusable  = true; isFocusableInTouchMode = false
            gravity      = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            onFocusChangeListener = FocusHighlighter(this, 1)
            isClickable  = true
            setOnClickListener(HeaderClickListener(this@IptvFragment, 0))
            setOnKeyListener(HeaderKeyListener(this@IptvFragment, 0))
        }
        searchButton = sbtn
        // Unlike the buttons, the field is focusable in touch mode so that text input works. It
        // stays GONE until the search button opens it, and Back or a new content screen hides it
        // again.
        val searchField = EditText(ctx).apply {
            hint = "Search…"
            textSize = 13f
            setTextColor(Color.WHITE)
            setHintTextColor(0xFF555577.toInt())
            setBackgroundColor(0xFF1A1A2E.toInt())
            setPadding(12, 4, 12, 4)
            isFocusable           = true
            isFocusableInTouchMode = true
            isSingleLine          = true
            layoutParams = LinearLayout.LayoutParams(
                (220 * density).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity        = Gravity.CENTER_VERTICAL
                setMargins(0, 6, 8, 6)
            }
            visibility = View.GONE
            onFocusChangeListener = EditFocusListener(this, 0)
            setOnKeyListener(KeyEventRouter(0, this, sbtn))
        }
        this.searchField = searchField
        // Initial label. setContextBarMode resets it to this same text whenever a VOD tab is
        // selected, and setSortLabel changes or hides it.
        val slbl = TextView(ctx).apply {
            text          = "Sort: Added↓"
            textSize      = 11f
            setTextColor(0xFFCCCCCC.toInt())
            setPadding(10, 0, 10, 0)
            isFocusable   = true; isFocusableInTouchMode = false
            gravity       = Gravity.CENTER_VERTICAL
            layoutParams  = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            onFocusChangeListener = FocusHighlighter(this, 0)
            isClickable   = true
            setOnClickListener(SortClickListener(0, this@IptvFragment, this))
            setOnKeyListener(KeyEventRouter(1, this@IptvFragment, this))
        }
        sortLabel = slbl
        val ctxText = TextView(ctx).apply {
            textSize      = 10f
            setTextColor(0xFF555577.toInt())
            setPadding(8, 0, 12, 0)
            gravity       = Gravity.CENTER_VERTICAL
            layoutParams  = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        contextText = ctxText
        contextBar.addView(sbtn)
        contextBar.addView(searchField)
        contextBar.addView(slbl)
        contextBar.addView(ctxText)

        // Zero width with weight 1 makes the spacer take all the free width, pushing the clock,
        // weather and profile views to the right edge.
        val flexSpacer = android.widget.Space(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        }

        topBar.addView(tabLive)
        topBar.addView(tabMovies)
        topBar.addView(tabSeries)
        topBar.addView(tabEpg)
        topBar.addView(tabSports)
        topBar.addView(divider)
        topBar.addView(contextBar)
        topBar.addView(flexSpacer)

        clockView = TextView(ctx).apply {
            textSize     = 13f
            setTextColor(0xFFCCCCDD.toInt())
            gravity      = Gravity.CENTER_VERTICAL
            setPadding(0, 0, (14 * density).toInt(), 0)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isFocusable  = false
        }
        weatherIcon = WeatherIconView(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                (30 * density).toInt(), (30 * density).toInt()).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            isFocusable = false
        }
        tempView = TextView(ctx).apply {
            textSize     = 13f
            setTextColor(0xFFCCCCDD.toInt())
            gravity      = Gravity.CENTER_VERTICAL
            setPadding((4 * density).toInt(), 0, (14 * density).toInt(), 0)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isFocusable  = false
        }
        // Replaces the 14 dp right padding set above with 8 dp and leaves the other sides
        // untouched.
        clockView.updatePadding(right = (8 * density).toInt())
        topBar.addView(clockView)
        topBar.addView(weatherIcon)
        topBar.addView(tempView)
        topBar.addView(profileHolder)

        // The id must stay fixed: fragment transactions replace content by it, and onViewCreated
        // finds the restored content fragment by it. Height 0 with weight 1 gives the frame all
        // the height below the bar.
        contentContainer = ContentContainer(ctx).apply {
            id           = R.id.iptv_content_container
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }

        root.addView(topBar)
        root.addView(contentContainer)

        return root
    }

    /**
     * Removes what onViewCreated registered. The view is still available here, before
     * super.onDestroyView runs.
     */
    override fun onDestroyView() {
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(globalFocusListener)
        GlobalCallbacks.onBackPressedCallback = null
        view?.let { ViewCompat.removeOnUnhandledKeyEventListener(it, focusListenerA) }
        view?.let { ViewCompat.removeOnUnhandledKeyEventListener(it, focusListenerB) }
        childFragmentManager.removeFragmentOnAttachListener(childAttachListener)
        contentView = null
        // Clears the shared restorer only when it still targets this container, so a restorer set
        // by a newer instance is left alone.
        if (CoroutineUtils.focusRestorer?.target === contentContainer) CoroutineUtils.focusRestorer = null
        super.onDestroyView()
    }

    /**
     * Reloads the active profile's initials and colour each time the screen returns. updateTabs
     * then picks up any access-policy changes made in the meantime.
     */
    override fun onResume() {
        super.onResume()
        if (::profileBtn.isInitialized) {
            val profile = profileViewModel.activeProfile.value
            profileBtn.text = profile.initials()
            // mod rather than % keeps a negative colorIdx in 0..5; for example, -1.mod(6) is 5.
            profileColor = ProfileRepository.profileColors[profile.colorIdx.mod(6)]
            // A focused button keeps its white-stroked background; the new colour appears when
            // focus leaves and ProfileFocusListener rebuilds the background from profileColor.
            if (!profileBtn.isFocused) {
                profileBtn.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(profileColor)
                }
            }
        }
        updateTabs()
    }

    override fun onSaveInstanceState(bundle: android.os.Bundle) {
        super.onSaveInstanceState(bundle)
        // Used only as a fallback: onViewCreated first derives the tab from the type of the
        // restored content fragment, and reads this key only when that type is none of the five.
        bundle.putInt("active_tab", activeTab)
    }

    /**
     * Binds all lifecycle work to the view's lifecycle so it stops with the view, then picks the
     * tab. A fresh start selects the startup tab; a restore keeps the restored child fragment and
     * only rebuilds the state around it.
     */
    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with viewLifecycleOwner, so the dispatcher drops this callback when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, navObserver)

        // The ring shows while any of the three sources is busy. distinctUntilChanged drops
        // repeated states, and CREATED as the minimum state keeps collection running while the
        // view is stopped, until the view scope ends.
        combine(
            navViewModel.isRunning,
            iptvViewModel.vodLoading,
            iptvViewModel.seriesDetailLoading
        ) { session, vod, series -> session || vod || series }
            .distinctUntilChanged()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach { busy ->
                profileRing.visibility = if (busy) View.VISIBLE else View.INVISIBLE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Cancels any loop left over from an earlier view, then runs ClockRefreshLoop in the
        // view's scope, which ends it together with the view.
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            ClockRefreshLoop(this@IptvFragment).invoke(this)
        }

        contentView = view
        // A D-pad press that finds nothing focused (MainActivity.dispatchKeyEvent) puts focus back
        // into the tab content.
        CoroutineUtils.focusRestorer = FocusRestorer(contentContainer)
        view.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
        updateTabs()
        GlobalCallbacks.onBackPressedCallback = ActivityCallback(this, 3)
        ViewCompat.addOnUnhandledKeyEventListener(view, focusListenerA)
        ViewCompat.addOnUnhandledKeyEventListener(view, focusListenerB)

        if (savedInstanceState == null) {
            // The startup index is clamped to 0..4, so 7 becomes 4. Index 2 then falls back to 1
            // when VOD is combined, and 4 falls back to 0 when sports is off.
            val startupTab = startupViewModel.startup.value.index.coerceIn(0, 4)
            val resolved = when {
                startupTab == 2 && accessPolicy.isVodCombined() -> 1  // series → movies when combined
                startupTab == 4 && !accessPolicy.isSportsEnabled()      -> 0  // sports disabled → live tv
                else                -> startupTab
            }
            selectTab(resolved)
            // Posted so the focus request runs after the current setup, once the views are
            // attached.
            view.post { focusActiveTab() }
            Breadcrumbs.getTracker().setCustomKey("startup_tab", startupViewModel.startup.value.name)
        } else {
            // selectTab is not called on restore because it would replace the child fragment the
            // manager has just restored. The tab is read from that fragment instead; for example,
            // a series VodBrowseFragment gives 2.
            val existing = childFragmentManager.findFragmentById(R.id.iptv_content_container)
            val savedTab = when (existing) {
                is LiveTvFragment      -> 0
                is VodBrowseFragment   -> if ((existing as VodBrowseFragment).isSeries()) 2 else 1
                is IptvPlayerFragment  -> 3
                is MatchListFragment        -> 4
                else                   -> savedInstanceState.getInt("active_tab", 0)
            }.coerceIn(0, 4)
            // Set directly; setContextBarMode then restyles the tabs and the context strip to
            // match.
            activeTab = savedTab
            setContextBarMode(savedTab)
            view.post { focusActiveTab() }
        }

        iptvViewModel.dashboardVod.value
        childFragmentManager.addFragmentOnAttachListener(childAttachListener)
        // Tab switches requested through the view model, where a negative value means none.
        // Clearing after selecting keeps the same request from being applied twice. The default
        // minimum state is STARTED, so requests are acted on only while the view is started.
        iptvViewModel.pendingTabSwitch
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { tabId ->
                if (tabId < 0) return@onEach
                selectTab(tabId)
                iptvViewModel.clearPendingTab()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Reapplies access-policy settings to the bar: the Movies/Series labels and visibility, a
     * reload of the VOD tab when combined mode flips, and the Sports tab. It returns at once if
     * onCreateView has not yet assigned the tabs.
     */
    fun updateTabs() {
        if (!::tabSports.isInitialized) return
        val combined = accessPolicy.isVodCombined()
        tabMovies.text = if (combined) "VOD" else "Movies"
        // While the tabs are collapsed, the Series tab stays visible only if it is the active one,
        // which matches setTabsVisible.
        tabSeries.visibility =
            if (!combined && (!tabsHidden || activeTab == 2)) View.VISIBLE else View.GONE
        // Reload the VOD tab when the combined VOD mode changes
        val previous = lastVodMode
        // Example: on the Series tab (2) when combined mode turns on, activeTab becomes -1 and
        // selectTab(1) replaces the content with a combined VodBrowseFragment. Without the -1, a
        // switch made while on Movies (1) would hit selectTab's same-index shortcut and only move
        // focus.
        if (previous != null && previous != combined) {
            if (activeTab in 1..2) {
                activeTab = -1
                selectTab(1)
            }
        }
        lastVodMode = combined
        // Returns early because selectTab(0) runs setTabsVisible, which already hides the Sports
        // tab while sports is off.
        if (!accessPolicy.isSportsEnabled() && activeTab == 4) {
            selectTab(0)
            return
        }
        tabSports.visibility =
            if (accessPolicy.isSportsEnabled() && (!tabsHidden || activeTab == 4)) View.VISIBLE else View.GONE
    }

    /**
     * mode is a tab index. Live TV keeps the strip without sort, the VOD tabs show it with a reset
     * sort label, and EPG, Sports or any other index tear down the search and hide the whole
     * strip. Every tab is then restyled, since the active tab may have changed.
     */
    private fun setContextBarMode(mode: Int) {
        when (mode) {
            0 -> {
                contextBar.visibility = View.VISIBLE
                sortLabel?.visibility = View.GONE
                contextText?.text = ""
            }
            1, 2 -> {
                contextBar.visibility = View.VISIBLE
                sortLabel?.visibility = View.VISIBLE
                sortLabel?.text = "Sort: Added↓"
                contextText?.text = ""
            }
            else -> {
                searchField?.removeTextChangedListener(searchWatcher)
                searchField?.setText("")
                searchField?.visibility = View.GONE
                searchWatcher  = null
                searchListener = null
                contextText?.text = ""
                contextBar.visibility = View.GONE
            }
        }
        tabViews.forEachIndexed { index, tab ->
            tab.updateTabStyle(index, tab.hasFocus())
        }
    }

    /**
     * Maps Series to Movies in combined mode. Then it either moves focus into the current content
     * or sets activeTab, rebuilds the bar and strip, and commits a new content fragment. activeTab
     * must be set first because setTabsVisible and updateTabStyle both read it.
     */
    fun selectTab(index: Int) {
        val effectiveIndex = if (accessPolicy.isVodCombined() && index == 2) 1 else index
        // Same tab with content already shown: nothing is replaced, and focus is posted into the
        // content instead.
        if (effectiveIndex == activeTab && childFragmentManager.findFragmentById(R.id.iptv_content_container) != null) {
            contentContainer.post(PostedAction(this, 4))
            return
        }
        activeTab = effectiveIndex
        // Reapplies the current collapsed state without animation, so that when collapsed, the
        // newly active tab is the one left visible.
        setTabsVisible(tabsHidden, animated = false)
        Breadcrumbs.logScreen(when (effectiveIndex) { 0 -> "LiveTV"; 1 -> "Movies"; 2 -> "Series"; 3 -> "EPG"; 4 -> "Sports"; else -> "Browse#$effectiveIndex" })
        setContextBarMode(effectiveIndex)
        val targetFragment: Fragment = when (effectiveIndex) {
            0    -> LiveTvFragment()
            1    -> {
                val combined = accessPolicy.isVodCombined()
                VodBrowseFragment().apply {
                    arguments = android.os.Bundle().apply {
                        putBoolean("series", false)
                        putBoolean("combined", combined)
                    }
                }
            }
            2    -> VodBrowseFragment().apply {
                arguments = android.os.Bundle().apply {
                    putBoolean("series", true)
                    putBoolean("combined", false)
                }
            }
            3    -> IptvPlayerFragment()
            4    -> MatchListFragment()
            else -> LiveTvFragment()
        }
        // Replaces whatever content is in the frame, fading in and out on enter and exit, with no
        // pop animations. commit schedules the transaction rather than running it at once.
        childFragmentManager.commit {
            setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0)
            replace(R.id.iptv_content_container, targetFragment)
        }
    }

    /**
     * Lifts the FOCUS_BLOCK_DESCENDANTS that collapsing sets; without this, requestFocus on a tab
     * would fail. When activeTab is -1, getOrNull yields null and nothing is focused.
     */
    fun focusActiveTab() {
        if (::topBar.isInitialized) {
            topBar.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        headerViews.getOrNull(activeTab)?.requestFocus()
    }

    /**
     * Passing searchWatcher itself, as NavObserver does, always tears the search down. Afterwards
     * searchWatcher is null, so the search button falls back to the search overlay.
     */
    fun hideSearchBar(watcher: android.text.TextWatcher?) {
        val field = searchField ?: return
        // Only tear down if no watcher is supplied or it matches the active one;
        // a stale non-null watcher that no longer matches searchWatcher is ignored.
        if (watcher != null && watcher != searchWatcher) {
            val log = AppLog.logger
            log.setNextTag("DorroRio-Search")
            log.debug("hideContextBar: skip — watcher already replaced by another fragment")
            return
        }
        field.removeTextChangedListener(searchWatcher)
        field.setText("")
        field.visibility = View.GONE
        searchWatcher    = null
        searchListener   = null
    }

    fun setContextText(text: String) {
        contextText?.text = text
    }

    /**
     * An empty label hides the sort label, and any other text shows it.
     */
    fun setSortLabel(label: String) {
        sortLabel?.also { s ->
            s.text       = label
            s.visibility = if (label.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Installs a tab's search. The previous watcher is detached first so only one watcher sits on
     * the field. The field is cleared and left hidden until the search button is pressed, and the
     * click listener is stored even when no field exists.
     */
    fun configureSearch(hint: String, watcher: TextWatcher?, listener: View.OnClickListener?) {
        searchField?.let { field ->
            field.removeTextChangedListener(searchWatcher)
            searchWatcher = watcher
            field.addTextChangedListener(watcher)
            field.hint = hint
            field.setText("")
            field.visibility = View.GONE
        }
        searchListener = listener
    }

    /** The tab sets up its search field (hint, text watcher) and its sort/search click listener. */
    fun showSearchBar(hint: String, watcher: TextWatcher?, listener: View.OnClickListener?) =
        configureSearch(hint, watcher, listener)

    /** The content's fragment manager (SettingsAction pushes source setup on it). */
    fun childStack(): FragmentManager = childFragmentManager

    /** The settings panel closed: focus goes back to the profile button and the tabs are redrawn (the display settings may have changed). */
    fun onSettingsClosed() {
        updateTabs()
        if (::profileBtn.isInitialized) profileBtn.requestFocus()
    }

    /**
     * Live TV opens the overlay in LIVETV mode; every other tab opens it in MOVIES mode. The
     * overlay is shown on the parent manager, so the child attach listener never sees it.
     */
    fun openSearch() {
        val mode = if (activeTab == 0) SearchType.LIVETV else SearchType.MOVIES
        SearchFragment().apply {
            arguments = Bundle().apply { putString("mode", mode.name) }
        }.show(parentFragmentManager, "search-overlay")
    }

    /**
     * Index-aligned with the tab indexes, with the profile button at 5. The list is rebuilt on
     * each access and throws if read before onCreateView assigns the views.
     */
    val headerViews: List<TextView>
        get() = listOf(tabLive, tabMovies, tabSeries, tabEpg, tabSports, profileBtn)

    private val tabViews: List<TextView>
        get() = listOf(tabLive, tabMovies, tabSeries, tabEpg, tabSports)

    /**
     * Collapses the bar to the active tab or expands it. Animated calls return early when nothing
     * changes; non-animated calls always reapply, which selectTab relies on after changing
     * activeTab. Example: collapsed on Movies, only tabMovies stays visible, and Sports (when
     * disabled) and Series (when combined) stay hidden either way.
     */
    fun setTabsVisible(hidden: Boolean, animated: Boolean) {
        if (!::topBar.isInitialized) return
        if (hidden == tabsHidden && animated) return
        val topBarLayout = topBar
        tabsHidden = hidden
        if (animated) TransitionManager.beginDelayedTransition(
            topBarLayout, AutoTransition().setDuration(170L)
        )
        tabViews.forEachIndexed { index, tab ->
            tab.visibility = when {
                hidden && index != activeTab       -> View.GONE
                index == 4 && !accessPolicy.isSportsEnabled() -> View.GONE
                index == 2 && accessPolicy.isVodCombined()  -> View.GONE
                else                            -> View.VISIBLE
            }
        }
        // Blocking descendants while collapsed keeps D-pad focus out of the bar; focusActiveTab
        // lifts the block again.
        topBar.descendantFocusability = if (hidden)
            ViewGroup.FOCUS_BLOCK_DESCENDANTS
        else
            ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Counts the tabs, the profile button, the search button and the sort label, but not the
     * search field.
     */
    fun hasHeaderFocus(): Boolean =
        headerViews.any { it.hasFocus() } ||
        searchButton?.hasFocus() == true ||
        sortLabel?.hasFocus() == true

    private var pendingFocus = false

    /**
     * Member extension that returns true when the view sits anywhere under the content frame,
     * found by walking up its parents. It returns false before the frame exists.
     */
    fun View.isInContent(): Boolean {
        if (::contentContainer.isInitialized) {
            var parent = this.parent
            while (parent != null) {
                if (parent === contentContainer) return true
                parent = parent.parent
            }
        }
        return false
    }

    /**
     * The fill is the accent colour when focused, a dimmer accent when only active, and
     * transparent otherwise. The active tab gets a second layer: a gradient bar 3 dp high at the
     * bottom (6 px at density 2.0). Text is grey only when the tab is neither active nor focused,
     * and bold marks the active tab.
     */
    internal fun TextView.updateTabStyle(index: Int, focused: Boolean) {
        val active = index == activeTab
        val base = GradientDrawable()
        var bg: Drawable = base
        base.setColor(
            if (focused) AccentPalette.defaultAccent()
            else if (active) AccentPalette.buildColor(0.55f, 0.16f)
            else 0
        )
        if (active) {
            // Accent underline at the bottom of the active tab
            val density = this@IptvFragment.resources.displayMetrics.density
            val underline = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(AccentPalette.primaryColor, AccentPalette.secondaryColor)
            )
            bg = LayerDrawable(arrayOf<Drawable>(base, underline)).apply {
                setLayerGravity(1, Gravity.BOTTOM)
                setLayerHeight(1, (3 * density).toInt())
            }
        }
        background = bg
        setTextColor(if (!active && !focused) 0xFFB4B4C8.toInt() else 0xFFFFFFFF.toInt())
        typeface = if (active) android.graphics.Typeface.DEFAULT_BOLD else android.graphics.Typeface.DEFAULT
    }

    /**
     * A click selects this tab's index; focus restyling and re-expanding the bar go through
     * TabFocusListener.
     */
    private fun createTab(index: Int, textValue: String): TextView = TextView(requireContext()).apply {
        text         = textValue
        textSize     = 14f
        setPadding(24, 0, 24, 0)
        gravity      = Gravity.CENTER
        isFocusable  = true; isFocusableInTouchMode = false
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        onFocusChangeListener = TabFocusListener(this@IptvFragment, this, index)
        setTextColor(0xFFFFFFFF.toInt())
        setOnClickListener { selectTab(index) }
        setOnKeyListener(KeyNavListener(index, 3, this@IptvFragment))
    }
}

/**
 * Back in the main screen: closes the search field, then pops the content's back stack (source
 * setup and the like), then shows the collapsed tabs again, then moves focus up to the active tab;
 * only with focus already on the top bar does Back leave the app.
 */
class NavObserver(private val kind: Int, private val fragment: IptvFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val fr = fragment
        val field = fr.searchField
        when {
            // Only the first matching branch runs, so each press takes one step. Passing the
            // current watcher makes hideSearchBar always act.
            field != null && field.visibility == View.VISIBLE -> fr.hideSearchBar(fr.searchWatcher)
            // isAdded is checked first because childFragmentManager throws on a fragment that is
            // not attached.
            fr.isAdded && fr.childFragmentManager.backStackEntryCount > 0 -> fr.childFragmentManager.popBackStack()
            fr.tabsHidden -> {
                fr.setTabsVisible(false, true)
                fr.focusActiveTab()
            }
            !fr.hasHeaderFocus() -> fr.focusActiveTab()
            else -> {
                // Let the activity handle it (finish) without coming back here.
                isEnabled = false
                fr.requireActivity().onBackPressedDispatcher.onBackPressed()
                // Re-enabled right after the synchronous dispatch so that a later Back reaches
                // this callback again if the activity stays open.
                isEnabled = true
            }
        }
    }
}

/** Top-bar clicks: 0 the search button (the tab's own search field when it set one up, else the search overlay), 1 the profile button (settings panel). */
class HeaderClickListener(private val fragment: IptvFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val field = fragment.searchField
            if (field != null && fragment.searchWatcher != null) {
                // The tab has a search of its own: its field opens in the bar (Back closes it
                // again, KeyEventRouter kind 0).
                field.visibility = View.VISIBLE
                field.requestFocus()
            } else {
                fragment.openSearch()
            }
            return
        }
        // The tag check keeps a second press from stacking another settings dialog while one is
        // already present.
        if (fragment.childFragmentManager.findFragmentByTag("settings") == null) {
            SettingsFragment().show(fragment.childFragmentManager, "settings")
        }
    }
}

/** D-pad down from the search or profile button goes into the content. */
class HeaderKeyListener(private val fragment: IptvFragment, private val kind: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of DPAD_DOWN is handled. Returning requestFocus's result lets the
        // default focus search run when the content takes no focus.
        if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_DOWN) return false
        return fragment.contentContainer.requestFocus(View.FOCUS_DOWN)
    }
}

/** The tab content's frame: focus coming in from the top bar returns to the view that last had it. */
class ContentContainer(context: Context) : FrameLayout(context) {
    /**
     * The view that last received focus inside the frame, updated by requestChildFocus.
     */
    private var lastFocused: View? = null

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        lastFocused = focused
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val last = lastFocused
        // The remembered view is used only while it is still attached and shown. A view from a
        // replaced content fragment is therefore skipped, and the default search for the direction
        // runs.
        if (last != null && last.isAttachedToWindow && last.isShown && last.requestFocus()) return true
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }
}

/** Hooks the content screens call without holding the IPTV fragment: [onBackPressedCallback] moves focus up to the tabs. */
object GlobalCallbacks {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null while no IPTV view exists.
     */
    @JvmField
    var onBackPressedCallback: (() -> Unit)? = null
}

/** Kind 3: focus the active tab (GlobalCallbacks.onBackPressedCallback). */
class ActivityCallback(private val fragment: IptvFragment, private val kind: Int) : () -> Unit {
    /**
     * The isAdded check makes a late call do nothing. Expanding first makes all allowed tabs
     * visible before focus goes to the active one.
     */
    override fun invoke() {
        if (fragment.isAdded) {
            if (fragment.tabsHidden) fragment.setTabsVisible(false, true)
            fragment.focusActiveTab()
        }
    }
}

/** A new content screen starts with no search of its own: the previous screen's search field is taken down. */
class ChildAttachListener(private val fragment: IptvFragment) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, child: Fragment) {
        // Dialogs shown on the child manager, such as the settings panel, leave the search state
        // alone.
        if (child !is DialogFragment) fragment.hideSearchBar(null)
    }
}

/** Kind 4: the current tab was picked again, so focus goes into its content. */
class PostedAction(private val fragment: IptvFragment, private val kind: Int) : Runnable {
    override fun run() {
        // Posted by selectTab so it runs after the click or key handling that triggered it.
        // FOCUS_DOWN lets ContentContainer return to the last focused view.
        if (fragment.isAdded) fragment.contentContainer.requestFocus(View.FOCUS_DOWN)
    }
}

/** The profile button grows and gets a white ring while focused. */
class ProfileFocusListener(
    private val button: TextView,
    private val background: (Int, Int) -> android.graphics.drawable.Drawable,
    private val density: Float,
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // When focused, the button gets a 2 dp white stroke (6 px at density 3.0) and scales to
        // 1.12x over 120 ms; when unfocused, it has no stroke and normal scale. The fill is
        // re-read from profileColor on each change.
        button.background = if (hasFocus) background((2 * density).toInt(), Color.WHITE) else background(0, 0)
        val scale = if (hasFocus) 1.12f else 1f
        button.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
    }
}

/** Kind 0, the search field: the keyboard opens while it has focus and closes when it leaves. */
class EditFocusListener(private val field: EditText, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Returns quietly if the input method service cannot be obtained.
        val imm = field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        if (hasFocus) imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
        else imm.hideSoftInputFromWindow(field.windowToken, 0)
    }
}

/** Restyles a tab on focus; focusing a tab while the bar is collapsed opens it again. */
class TabFocusListener(private val fragment: IptvFragment, private val tab: TextView, private val index: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // with(fragment) is needed because updateTabStyle is a member extension of IptvFragment.
        with(fragment) { tab.updateTabStyle(index, hasFocus) }
        // Acts only on gaining focus; focus leaving a tab never collapses the bar.
        if (hasFocus && fragment.tabsHidden) fragment.setTabsVisible(false, true)
    }
}

/** Kind 0, the sort label: a click goes to the tab's own listener (the one its search button uses), like DPAD_CENTER in KeyEventRouter. */
class SortClickListener(private val kind: Int, private val fragment: IptvFragment, private val label: TextView) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing when the tab set no listener; the label is passed as the clicked view.
        fragment.searchListener?.onClick(label)
    }
}

/**
 * The busy ring for one busy state (FlagSuspendLambda launches it): busy shows the ring after a
 * short wait, so a load that ends at once doesn't flash it; idle hides it at once.
 */
class ProfileRingVisibility(
    private val busy: Boolean,
    private val fragment: IptvFragment,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // If the job is cancelled during the 250 ms wait, as happens when a newer state replaces
        // it, delay throws and the ring is never shown.
        if (busy) kotlinx.coroutines.delay(250L)
        fragment.profileRing.visibility = if (busy) View.VISIBLE else View.INVISIBLE
    }
}

/**
 * StreamFocusListener's fixes: 0 focus jumped rows on a sideways key, 1 focus escaped to the top
 * bar, 2 focus was lost from the content; each puts it back where it last was in the content
 * (the remembered row and position, else the remembered view; for 2, else the content itself).
 * 3: focus came up from the content onto another header than the active tab, which takes it.
 */
class FocusRestoreRunnable @JvmOverloads constructor(
    private val fragment: IptvFragment,
    private val kind: Int,
    private val tab: TextView? = null,
) : Runnable {
    override fun run() {
        // It runs posted, possibly after the fragment is detached or its view is gone, and then
        // does nothing.
        if (!fragment.isAdded || fragment.view == null) return
        if (kind == 3) {
            // Acts only if focus is still in the header, so a move the user made in the meantime
            // is not overridden.
            if (fragment.hasHeaderFocus()) tab?.requestFocus()
            return
        }
        val row = CoroutineUtils.lastRecyclerRef?.get() as? androidx.recyclerview.widget.RecyclerView
        if (row != null && row.isAttachedToWindow && row.isShown) {
            // The holder is null when the remembered position is not laid out, for example after
            // it was scrolled away; the row itself is then asked to take focus.
            val holder = row.findViewHolderForAdapterPosition(CoroutineUtils.lastPosition)
            if (holder != null && holder.itemView.requestFocus()) return
            if (row.requestFocus()) return
        }
        val last = CoroutineUtils.lastViewRef?.get() as? View
        if (last != null && last.isAttachedToWindow && last.isShown && last.requestFocus()) return
        // For kinds 0 and 1, focus stays where it is when nothing remembered can take it.
        if (kind == 2) fragment.contentContainer.requestFocus(View.FOCUS_DOWN)
    }
}
