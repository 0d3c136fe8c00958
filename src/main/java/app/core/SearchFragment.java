/*
 * Full-screen search dialog that builds its whole view in code: a close button and text field, one
 * tab per Section, a count line, a five-column results grid and a centered empty-state label.
 * Results are kept in four lists that start empty, and updateTabCounts and updateResults read
 * these lists together with enabledSections to label the tabs and rebuild the adapter rows.
 * updateResults uses the views assigned in onCreateView, so it must not run before them. The view
 * model is resolved lazily and is used when a channel is played, to find its source and the full
 * channel list. closeSearch cancels searchJob and dismisses the dialog.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.data.model.iptv.IptvProgram;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.data.model.iptv.IptvVod;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Result;
import kotlinx.coroutines.Job;
import tv.dorrorio.app.ui.player.PlayerActivity;

/**
 * Full-screen search dialog over the IPTV catalog. The section tabs (Live TV /
 * On TV / Movies / Series) filter which results show; with none selected, all do.
 */
public final class SearchFragment extends BaseDialogFragment {

    /**
     * May be null when no search has started; closeSearch checks for that before cancelling.
     */
    public Job searchJob;

    /**
     * Keeps the tabs in Section.values() order; the map is empty until onCreateView runs, so the
     * tab methods skip sections that have no view.
     */
    public final LinkedHashMap<Section, TextView> tabViews = new LinkedHashMap<>();
    /**
     * An empty set means no filter: every section is shown, not none.
     */
    public final HashSet<Section> enabledSections = new HashSet<>();

    /**
     * Holds a Kotlin Lazy typed as Object; getViewModel casts it and creates the view model on
     * first access.
     */
    public final Object vm;
    public List<IptvChannel> liveChannels = Collections.emptyList();
    public List<Pair> onTvPrograms = Collections.emptyList(); // program → channel
    public List<IptvVod> movies = Collections.emptyList();
    public List<IptvVod> series = Collections.emptyList();

    public EditText searchField;
    public TextView countLabel;

    public TextView emptyLabel;

    public FocusAwareGridView resultsGrid;
    /**
     * Built as a field initializer, so the adapter exists before any view does and survives view
     * re-creation within this instance.
     */
    public final ResultsAdapter resultsAdapter = new ResultsAdapter(
            new SearchFragmentCallback(this, 1),
            new SearchFragmentCallback(this, 2),
            new FragmentCallback(this, 2));


    public SearchFragment() {
        final FragmentActivityProducer owner = new FragmentActivityProducer(this);
        // LazyThreadSafetyMode.NONE does no locking, so the first getViewModel call must come from
        // a single thread.
        vm = CoroutineUtils.lazy(LazyThreadSafetyMode.NONE, new ViewModelInitializer(this, owner, 4));
    }

    /** A section is shown when it is selected or when no section is selected at all. */
    public static final boolean isSectionShown(boolean allSections, SearchFragment fragment, Section section) {
        // For example, with enabledSections = {LIVE} and allSections false, LIVE is shown and
        // MOVIES is not; with allSections true both are shown.
        return allSections || fragment.enabledSections.contains(section);
    }

    public final IptvViewModel getViewModel() {
        return (IptvViewModel) ((Lazy) vm).getValue();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Bundle arguments = getArguments();
        // A missing arguments Bundle or a missing "mode" key both give null, which falls back to
        // MOVIES below.
        String mode = arguments == null ? null : arguments.getString("mode");
        SearchType m;
        {
            Object runCatching;
            try {
                // valueOf throws for a name that is not a constant, such as "foo", and the catch
                // turns that into a failure value instead of crashing.
                runCatching = SearchType.valueOf(mode == null ? "MOVIES" : mode);
            } catch (Throwable th) {
                runCatching = CoroutineUtils.createFailure(th);
            }
            // Any failure falls back to MOVIES, so an unknown mode behaves like movie search.
            if (runCatching instanceof Result.Failure) {
                runCatching = SearchType.MOVIES;
            }
            m = (SearchType) runCatching;
        }
        // Live TV mode starts with the Live TV and On TV sections selected.
        if (m == SearchType.LIVETV) {
            // Any other mode leaves enabledSections empty, which shows all four sections.
            enabledSections.add(Section.LIVE);
            enabledSections.add(Section.ONTV);
        }
    }


    @Override
    public final View onCreateView(final LayoutInflater inflater) {
        final Context context = requireContext();
        // Density converts dp to pixels: at a density of 2.0, the 48 dp side padding becomes 96
        // px.
        final float d = context.getResources().getDisplayMetrics().density;

        final ViewGroup root = new FrameLayout(context);
        root.setBackgroundColor(0xF20A0A14);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        ViewGroup.MarginLayoutParams mParams;
        final LinearLayout col = new LinearLayout(context);
        col.setOrientation(LinearLayout.VERTICAL);
        int horizontal = (int) (48 * d);
        col.setPadding(horizontal, (int) (28 * d), horizontal, 0);
        col.setClipChildren(false);
        col.setClipToPadding(false);

        // Search row: [✕] [search field]
        final LinearLayout searchRow = new LinearLayout(context);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchRow.setGravity(Gravity.CENTER_VERTICAL);

        final TextView close = new TextView(context);
        close.setText("✕");
        close.setTextSize(22);
        close.setTextColor(Color.WHITE);
        int horizontal2 = (int) (12 * d);
        int i2 = (int) (8 * d);
        close.setPadding(horizontal2, i2, horizontal2, i2);
        close.setFocusable(true);
        close.setFocusableInTouchMode(false); // touch focus off
        close.setBackground(IntCodes.chipBackground(d));
        close.setOnClickListener(new ViewClickAction(this, 1));

        searchField = new EditText(context);
        searchField.setHint("Search channels, shows on TV, movies and series…");
        searchField.setTextSize(22);
        searchField.setTextColor(Color.WHITE);
        searchField.setHintTextColor(0xFF666688);
        searchField.setBackgroundColor(0);
        int horizontal3 = (int) (16 * d);
        searchField.setPadding(horizontal3, horizontal2, horizontal3, horizontal2);
        searchField.setSingleLine(true);
        // Zero width with weight 1 lets the field take all the row width left after the close
        // button.
        mParams = new LinearLayout.LayoutParams(0, -2, 1f);
        mParams.setMargins(horizontal2, 0, horizontal2, 0);
        searchField.setLayoutParams(mParams);
        searchField.addTextChangedListener(new SearchTextWatcher(1, this));
        searchField.setOnKeyListener(new SearchKeyListener(this, 0));

        searchRow.addView(close);
        searchRow.addView(searchField);
        col.addView(searchRow);

        // Line under the search row
        final View underline = new View(context);
        // Full width and 2 dp tall, with side margins equal to the column's own horizontal
        // padding.
        mParams = new LinearLayout.LayoutParams(-1, (int) (2 * d));
        mParams.setMargins(horizontal, i2, horizontal, (int) (14 * d));
        underline.setLayoutParams(mParams);
        underline.setBackgroundColor(0x33FFFFFF);
        col.addView(underline);

        // ---------- Tabs: Live TV / On TV / Movies / Series ----------
        final ViewGroup tabs = CoreUtils.newLinearLayout(context, 0);
        // One tab per Section in enum order; countFor maps ordinals 0 to 3 to the four lists, so a
        // new Section constant needs a matching case there.
        for (Section s : Section.values()) {
            TextView tab = new TextView(context);
            tab.setTextSize(14);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            int chipPadH = (int) (18 * d);
            tab.setPadding(chipPadH, i2, chipPadH, i2);
            tab.setFocusable(true);
            tab.setFocusableInTouchMode(false); // touch focus off
            ViewGroup.MarginLayoutParams tParams = new LinearLayout.LayoutParams(-2, -2);
            tParams.setMarginEnd((int) (10 * d));
            tab.setLayoutParams(tParams);
            // Each tab's click and focus listeners capture their own Section, so a handler knows
            // which tab fired.
            tab.setOnClickListener(new IndexedClickListener(10, this, s));
            tab.setOnFocusChangeListener(new IndexedFocusListener(3, this, s));
            tab.setOnKeyListener(new SearchKeyListener(this, 1));
            tabViews.put(s, tab);
            tabs.addView(tab);
        }
        col.addView(tabs);

        // Small hit-count line under the tabs.
        countLabel = new TextView(context);
        countLabel.setTextSize(12);
        countLabel.setTextColor(0xFF888899);
        countLabel.setPadding(0, (int) (10 * d), 0, (int) (6 * d));
        col.addView(countLabel);

        // Results grid, five columns.
        final GridLayoutManager lm = new GridLayoutManager(context, 5);
        lm.setSpanSizeLookup(new ResultsSpanSizeLookup(this));

        resultsGrid = new FocusAwareGridView(context);
        resultsGrid.setLayoutManager(lm);
        resultsGrid.setAdapter(resultsAdapter);
        resultsGrid.setFocusable(true);
        resultsGrid.setFocusableInTouchMode(false); // touch focus off
        // Children get focus first, and the grid takes focus itself only when no child can.
        resultsGrid.setDescendantFocusability(android.view.ViewGroup.FOCUS_AFTER_DESCENDANTS);
        resultsGrid.setClipChildren(false);
        resultsGrid.setClipToPadding(false);
        resultsGrid.setPadding(0, 0, 0, (int) (24 * d));
        // No item animator, so a full notifyDataSetChanged redraws rows without change animations.
        resultsGrid.setItemAnimator(null);
        // Zero height with weight 1 makes the grid fill the space left below the tabs and count
        // line.
        resultsGrid.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));
        resultsGrid.setCanTakeFocus(new SearchFragmentCallback(this, 0));
        resultsGrid.setOnUpFromTop(new IndexedCallback(this, 12));
        col.addView(resultsGrid);

        // Centered hint or no-hits message over the results area.
        emptyLabel = new TextView(context);
        emptyLabel.setTextSize(14);
        emptyLabel.setTextColor(0xFF555577);
        emptyLabel.setGravity(Gravity.CENTER);
        emptyLabel.setLineSpacing(8, 1f);
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(-2, -2);
        fParams.gravity = Gravity.CENTER;
        emptyLabel.setLayoutParams(fParams);
        // emptyLabel is added after the column, so it is drawn on top of the results area.
        root.addView(col);
        root.addView(emptyLabel);

        // Runs only after every tab view exists, because the labels and styles are applied to
        // tabViews entries.
        updateTabCounts();

        // The posted task runs on the UI thread after this method returns and the view hierarchy
        // is built.
        root.post(new SearchFieldFocusTask(this, context));

        updateResults();
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // -1 is MATCH_PARENT for both width and height; the window exists only once the dialog has
        // started.
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setLayout(-1, -1); // full width/height
    }
    // -------------------- Sections / tabs --------------------

    public final int countFor(Section s) {
        // Ordinals 0 to 3 are LIVE, ONTV, MOVIES and SERIES in that order; any other ordinal
        // throws AbortSignal.
        switch (s.ordinal()) {
            case 0: return liveChannels.size();
            case 1: return onTvPrograms.size();
            case 2: return movies.size();
            case 3: return series.size();
        }
        throw new AbortSignal(0);
    }

    /** Refresh each tab's label with its hit count, then restyle it. */
    public final void updateTabCounts() {
        for (Section s : Section.values()) {
            TextView tab = (TextView) tabViews.get(s);
            if (tab != null) {
                // The label is the section label, two spaces and the hit count, for example the
                // Movies label followed by 12.
                tab.setText(s.label + "  " + countFor(s));
            }
            styleTab(s);
        }
    }

    public final void styleTab(Section s) {
        TextView tab = (TextView) tabViews.get(s);
        if (tab == null) return;
        float d = tab.getResources().getDisplayMetrics().density;
        boolean enabled = enabledSections.contains(s);
        boolean focused = tab.isFocused();
        // A tab is highlighted when it has focus or is selected, so keyboard focus and selection
        // look the same.
        tab.setBackground(IntCodes.tabBackground(d, focused || enabled));
        tab.setTextColor((focused || enabled) ? Color.WHITE : 0xFFAAAADD);
        // Unselected, unfocused sections without hits fade out.
        tab.setAlpha((!enabled || focused) && countFor(s) == 0 && !focused ? 0.55f : 1f);
    }

    // -------------------- Search / results --------------------

    public final void updateResults() {
        // True when no section is selected, which makes isSectionShown pass for every section.
        boolean show = enabledSections.isEmpty();
        List<IptvChannel> view = isSectionShown(show, this, Section.LIVE) ? liveChannels : Collections.emptyList();
        List<Pair> pv = isSectionShown(show, this, Section.ONTV) ? onTvPrograms : Collections.emptyList();
        List<IptvVod> mv = isSectionShown(show, this, Section.MOVIES) ? movies : Collections.emptyList();
        List<IptvVod> sv = isSectionShown(show, this, Section.SERIES) ? series : Collections.emptyList();

        // Build the rows: a header per non-empty section, then its results.
        ResultsAdapter adapter = resultsAdapter;
        // Rows always follow the order Live TV, On TV, Movies, Series, and a header is added only
        // for a section that has hits.
        ArrayList<ResultItem> rows = new ArrayList<>();
        if (!view.isEmpty()) {
            rows.add(new HeaderItem("Live TV found: " + view.size(), "h:live"));
            for (IptvChannel channel : view) {
                rows.add(new ChannelResultItem(channel));
            }
        }
        if (!pv.isEmpty()) {
            rows.add(new HeaderItem("On TV found: " + pv.size(), "h:ontv"));
            for (Pair pair : pv) {
                rows.add(new ProgramItem((IptvProgram) pair.getFirst(), (IptvChannel) pair.getSecond()));
            }
        }
        if (!mv.isEmpty()) {
            rows.add(new HeaderItem("Movies found: " + mv.size(), "h:mv"));
            for (IptvVod vod : mv) {
                rows.add(new VodItem(vod));
            }
        }
        if (!sv.isEmpty()) {
            rows.add(new HeaderItem("Series found: " + sv.size(), "h:sr"));
            for (IptvVod vod : sv) {
                rows.add(new VodItem(vod));
            }
        }
        // Only touch the adapter when the rows changed; each row gets a stable key.
        ArrayList items = adapter.items;
        // Compares element by element; when the new rows equal the current ones, items, keys and
        // the adapter are left untouched and no refresh is sent.
        if (!rows.equals(items)) {
            items.clear();
            items.addAll(rows);
            ArrayList<String> keys = new ArrayList<>(IterablesKt.sizeOrDefault(items, 10));
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ResultItem item = (ResultItem) items.get(i);
                String key;
                if (item instanceof HeaderItem) {
                    key = ((HeaderItem) item).key;
                } else if (item instanceof VodItem) {
                    VodItem vodItem = (VodItem) item;
                    // Movies and series share the "v:" prefix; for example, source 3 and stream 77
                    // give "v:3:77".
                    key = "v:" + vodItem.vod.getSourceId() + ":" + vodItem.vod.getStreamId();
                } else if (item instanceof ChannelResultItem) {
                    ChannelResultItem channelItem = (ChannelResultItem) item;
                    key = "c:" + channelItem.channel.getSourceId() + ":" + channelItem.channel.getStreamId();
                } else {
                    if (!(item instanceof ProgramItem)) {
                        throw new AbortSignal(0);
                    }
                    ProgramItem programItem = (ProgramItem) item;
                    // The program's start time is appended so that two programs on the same
                    // channel get different keys.
                    key = "p:" + programItem.channel.getSourceId() + ":" + programItem.channel.getStreamId() + ":" + programItem.program.getStartTime();
                }
                keys.add(key);
            }
            // Keys are built in the same order as items, so index i in itemKeys names the row at
            // index i.
            adapter.itemKeys = CollectionUtils.copyOf(keys);
            adapter.notifyDataSetChanged();
        }

        // Counts only the shown sections; for example, with only MOVIES selected and 5 movies and
        // 9 series, hits is 5.
        int hits = (isSectionShown(show, this, Section.LIVE) ? liveChannels.size() : 0)
                + (isSectionShown(show, this, Section.ONTV) ? onTvPrograms.size() : 0)
                + (isSectionShown(show, this, Section.MOVIES) ? movies.size() : 0)
                + (isSectionShown(show, this, Section.SERIES) ? series.size() * 1 : 0);
        // The text is trimmed before the length check, so "  a " counts as one letter and is not
        // yet a query.
        boolean hasQuery = StringUtils.trim(searchField.getText().toString()).toString().length() >= 2;
        // 0 is VISIBLE and 8 is GONE, so exactly one of the empty label and the grid is visible.
        emptyLabel.setVisibility(hits == 0 ? 0 : 8);
        resultsGrid.setVisibility(hits == 0 ? 8 : 0);
        // The no-hits message quotes the raw, untrimmed text the user typed.
        emptyLabel.setText(!hasQuery
                ? ("Type at least two letters\n\nChannels · shows on TV · movies · series")
                : ("Nothing found for “" + String.valueOf(searchField.getText()) + "”"));
        // The count line always lists all four totals, whatever the tab selection, and is blank
        // until there is a query.
        countLabel.setText(hasQuery
                ? ("Live TV: " + liveChannels.size() + "   ·   On TV: " + onTvPrograms.size() + "   ·   Movies found: " + movies.size() + "   ·   Series found: " + series.size())
                        : "");
    }

    // -------------------- Play --------------------
    public final void playChannel(IptvChannel channel) {
        IptvSource source = null;
        // Looks the source up by id from the view model's current list, and source stays null when
        // none matches.
        for (IptvSource source2 : ((Iterable<IptvSource>) getViewModel().getSources().getValue())) {
            if (source2.getId() == channel.getSourceId()) {
                source = source2;
                break;
            }
        }
        android.app.Activity activity = requireActivity();
        // The activity is fetched before the dialog closes, and false is passed because the player
        // takes focus next.
        closeSearch(false);
        String portalUrl = source != null ? source.getMagPortalUrl() : null;
        // A missing source, portal URL or MAC is passed on as an empty string rather than null.
        String u = portalUrl == null ? "" : portalUrl;
        String macAddress = source != null ? source.getMagMac() : null;
        String m = macAddress == null ? "" : macAddress;
        Iterable iterable = liveChannels;
        // The playlist is the current live results, or just this channel when there are none, such
        // as when a program is picked with no live hits.
        PlayerActivity.playChannel(activity, channel, u, m, (List) (((Collection) iterable).isEmpty() ? Collections.singletonList(channel) : iterable), (List) getViewModel().getAllChannels().getValue());
    }

    /**
     * Closes the overlay; the running search is cancelled. The activity window gets its focus back
     * on the view that had it (the top bar's search button) unless restoreFocus is false, when a
     * picked result moves it on (player or detail).
     */
    public final void closeSearch(boolean restoreFocus) {
        // Cancelling stops any search still running so it cannot update views after the dialog is
        // gone.
        if (searchJob != null) {
            searchJob.cancel(null);
        }
        // Allowing state loss lets the dismiss go through even after the activity has saved its
        // instance state.
        dismissAllowingStateLoss();
    }
}
