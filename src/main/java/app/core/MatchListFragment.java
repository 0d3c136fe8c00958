/*
 * Builds a sports screen for remote-control navigation entirely in code, with no layout file: a
 * sidebar of filters (live, followed teams, then leagues), a header of three day chips, a
 * table/matches toggle chip and a status line, and a list whose adapter is swapped between two
 * ChannelListAdapter instances. Picking a sidebar row changes selectedFilter and showMatches, then
 * calls updateViews to restyle the header and choose the adapter, and reloadMatches to start a new
 * load coroutine. onStart and onStop start and stop a periodic refresher in the view lifecycle
 * scope. Both view models are created lazily, on the first call to their getters.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.ui.player.PlayerActivity;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;

public final class MatchListFragment extends Fragment {
    public RecyclerView matchList;
    public TextView statusText;
    public ArrayList dayChips;
    public TextView tableChip;
    /**
     * Day offset of the chosen chip, from -1 to 1; the default 0 selects the second chip, and
     * onFilterSelected focuses chip selectedDayIndex + 1.
     */
    public int selectedDayIndex;
    /**
     * Only has an effect for a league filter: when true, updateViews swaps in matchesAdapter,
     * hides the day chips and labels the toggle chip Matches.
     */
    public boolean showMatches;
    /**
     * Bumped by reloadMatches before each launch, and the new value is handed to that load
     * coroutine, so each load carries a distinct number.
     */
    public int loadGeneration;
    /**
     * Resolves the SportsRepository that getViewModel returns; SYNCHRONIZED mode takes a lock, so
     * concurrent first reads share one instance.
     */
    public final Object teamsViewModelLazy = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LazyInit(1, this));
    /**
     * Holds the IptvViewModel behind getTvViewModel; NONE mode takes no lock, so the first access
     * is expected from a single thread.
     */
    public final Object viewModelLazy;
    /**
     * Fixed sidebar rows placed ahead of the leagues; updateViews recognizes them through isLive
     * and isMine and never offers the table toggle for them.
     */
    public final ChannelItem liveFilter = new ChannelItem("live", "Live now", "", false, false);
    public final ChannelItem myTeamsFilter = new ChannelItem("mine", "My teams", "", false, false);
    /**
     * Read by updateViews and captured by reloadMatches at launch; it starts as liveFilter.
     */
    public ChannelItem selectedFilter;
    public final ChannelListAdapter matchesAdapter;
    public final OptionAdapter leagueAdapter;
    public RecyclerView leagueList;
    public final ChannelListAdapter tableAdapter;
    /**
     * Current load coroutine, cancelled by reloadMatches before the next one starts.
     */
    public Job loadJob;
    /**
     * Periodic refresher, started in onStart and cancelled in onStop.
     */
    public Job collectJob;

    /**
     * Only the lazies and adapters are created here; neither view model is resolved until its
     * getter first runs.
     */
    public MatchListFragment() {
        LazyInit lazyInit = new LazyInit(0, this);
        this.viewModelLazy = CoroutineUtils.lazy(LazyThreadSafetyMode.NONE, new ViewModelInit(this, lazyInit, 9));
        this.matchesAdapter = new ChannelListAdapter(1, this);
        this.leagueAdapter = new OptionAdapter(this);
        this.tableAdapter = new ChannelListAdapter(0, this);
        this.selectedFilter = this.liveFilter;
    }

    /**
     * Lays out a fixed-width sidebar beside a weighted content column that holds the header row
     * and the match list. Every dp size is density times dp, truncated to int; at density 1.5,
     * tenDp is 15 px and sixteenDp is 24 px.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final Context context = requireContext();
        float dimension = context.getResources().getDisplayMetrics().density;
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(0);
        rootLayout.setBackgroundColor(-15921894);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        RecyclerView leagueListView = new RecyclerView(context, null);
        leagueListView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        final OptionAdapter optionAdapter = this.leagueAdapter;
        leagueListView.setAdapter(optionAdapter);
        leagueListView.setBackgroundColor(-15987682);
        int tenDp = (int) (10 * dimension);
        int sixteenDp = (int) (16 * dimension);
        leagueListView.setPadding(tenDp, sixteenDp, tenDp, sixteenDp);
        leagueListView.setClipToPadding(false);
        // The sidebar is a fixed 250 dp wide; the content column below has width 0 with weight 1,
        // so it takes all the remaining width.
        leagueListView.setLayoutParams(new LinearLayout.LayoutParams((int) (250 * dimension), -1));
        this.leagueList = leagueListView;
        rootLayout.addView(leagueListView);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(1);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        int twentyEightDp = (int) (28 * dimension);
        contentLayout.setPadding(twentyEightDp, sixteenDp, twentyEightDp, 0);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(0);
        headerLayout.setGravity(16);

        // One chip per day. The listeners receive the chip position 0 to 2, while selectedDayIndex
        // stores that position minus one.
        Iterable dayNames = ListUtils.listOf(new String[]{"Yesterday", "Today", "Tomorrow"});
        ArrayList dayChipList = new ArrayList(IterablesKt.sizeOrDefault(dayNames, 10));
        int chipIndex = 0;
        for (Object dayName : dayNames) {
            int currentIndex = chipIndex + 1;
            if (chipIndex < 0) {
                ListUtils.throwCountOverflow();
                throw null;
            }
            String dayText = (String) dayName;
            // A fresh copy is taken on each pass, so each chip's listeners keep their own
            // position.
            int index = chipIndex;
            TextView dayChip = new TextView(context);
            dayChip.setText(dayText);
            dayChip.setTextSize(14.0f);
            dayChip.setTextColor(-1);
            int eighteenDp = (int) (18 * dimension);
            int eightDp = (int) (8 * dimension);
            dayChip.setPadding(eighteenDp, eightDp, eighteenDp, eightDp);
            dayChip.setFocusable(true);
            dayChip.setBackground(IntCodes.chipBackground(dimension, false));
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(-2, -2);
            chipParams.setMarginEnd(tenDp);
            dayChip.setLayoutParams(chipParams);
            dayChip.setOnFocusChangeListener(new DayFocusListener(dimension, this, index));
            dayChip.setOnClickListener(new DayClickListener(this, index, 3));
            dayChip.setOnKeyListener(new KeyNavListener(index, this));
            headerLayout.addView(dayChip);
            dayChipList.add(dayChip);
            chipIndex = currentIndex;
        }
        this.dayChips = dayChipList;

        TextView tableChipView = new TextView(context);
        tableChipView.setText("\u25a4  Table");
        tableChipView.setTextSize(14.0f);
        tableChipView.setTextColor(-1);
        tableChipView.setFocusable(true);
        int eighteenDp = (int) (18 * dimension);
        int eightDp2 = (int) (8 * dimension);
        tableChipView.setPadding(eighteenDp, eightDp2, eighteenDp, eightDp2);
        tableChipView.setVisibility(8);
        tableChipView.setBackground(IntCodes.chipBackground(dimension, false));
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(-2, -2);
        tableParams.setMarginStart(eightDp2);
        tableChipView.setLayoutParams(tableParams);
        tableChipView.setOnFocusChangeListener(new FocusChangeListener(6, dimension));
        tableChipView.setOnClickListener(new ClickHandler(this, 11));
        tableChipView.setOnKeyListener(new KeyListener(0, this));
        this.tableChip = tableChipView;
        headerLayout.addView(tableChipView);

        TextView statusTextView = new TextView(context);
        statusTextView.setTextSize(13.0f);
        statusTextView.setTextColor(-6645064);
        statusTextView.setGravity(8388613);
        // Weight 1 lets the status text take whatever width the chips leave in the header row.
        statusTextView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.statusText = statusTextView;
        headerLayout.addView(statusTextView);

        contentLayout.addView(headerLayout);

        RecyclerView matchListView = new RecyclerView(context, null);
        matchListView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        // Starts on tableAdapter, the same adapter updateViews picks for the initial liveFilter,
        // so the first updateViews call leaves it in place.
        ChannelListAdapter chooseAdapter = tableAdapter;
        matchListView.setAdapter(chooseAdapter);
        matchListView.setPadding(0, (int) (14 * dimension), 0, (int) (24 * dimension));
        matchListView.setClipToPadding(false);
        matchListView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        // With no item animator, rows are not animated when the adapter's data changes.
        matchListView.setItemAnimator(null);
        this.matchList = matchListView;
        contentLayout.addView(matchListView);

        rootLayout.addView(contentLayout);

        // The sidebar order is liveFilter, myTeamsFilter, then the repository's leagues, so the
        // first league sits at adapter position 2.
        ArrayList channelItems = CollectionUtils.plus(
                ListUtils.listOf(new ChannelItem[]{this.liveFilter, this.myTeamsFilter}),
                (Iterable) getViewModel().getLeagues());
        optionAdapter.getClass();
        optionAdapter.items = channelItems;
        optionAdapter.notifyDataSetChanged();

        // Must come after dayChips is assigned above, because updateDayChips throws while the list
        // is unset.
        updateDayChips();

        return rootLayout;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // An earlier refresher is cancelled first, so repeated starts do not leave two running;
        // the view lifecycle scope also cancels the job when the view is destroyed.
        Job prevJob = this.collectJob;
        if (prevJob != null) {
            prevJob.cancel(null);
        }
        this.collectJob = Builders.launch(
                LifecycleScopes.lifecycleScope(getViewLifecycleOwner()),
                null,
                new PeriodicRefresher(this, null),
                3);
    }

    @Override
    public final void onStop() {
        // Refreshing stops while the fragment is stopped, and onStart launches a new refresher.
        Job job = this.collectJob;
        if (job != null) {
            job.cancel(null);
        }
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle resumedState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The first load passes refresh false; any later reload goes through the same method,
        // which cancels the earlier load.
        reloadMatches(false);
        // Posting places the task in the UI thread's queue, so it runs after this callback
        // returns.
        view.post(new PostRunnable(this, 12));
    }

    public final void updateViews() {
        // isListView is 1 only for a league filter, one that is neither live nor mine. For
        // liveFilter it is 0: the table chip is hidden, the day chips show and tableAdapter is
        // used. For a league with showMatches true it is 1: the chip labelled Matches shows, the
        // day chips hide and matchesAdapter is used.
        final int isListView;
        if (!this.selectedFilter.isLive() && !this.selectedFilter.isMine()) {
            isListView = 1;
        } else {
            isListView = 0;
        }
        TextView tableChipView = this.tableChip;
        if (tableChipView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tableChip");
            throw null;
        }
        tableChipView.setVisibility(isListView != 0 ? 0 : 8);
        TextView tableChipView2 = this.tableChip;
        if (tableChipView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tableChip");
            throw null;
        }
        // The label names the other view: Matches while showMatches is true, Table otherwise.
        tableChipView2.setText(this.showMatches ? "\u26bd  Matches" : "\u25a4  Table");
        ArrayList dayChipsList = this.dayChips;
        if (dayChipsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dayChips");
            throw null;
        }
        Iterator it = dayChipsList.iterator();
        while (it.hasNext()) {
            TextView dayChip = (TextView) it.next();
            dayChip.setVisibility(this.showMatches && isListView != 0 ? 8 : 0);
        }
        ChannelListAdapter chooseAdapter = (!this.showMatches || isListView == 0) ? this.tableAdapter : this.matchesAdapter;
        RecyclerView matchListView = this.matchList;
        if (matchListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("matchList");
            throw null;
        }
        // Setting an adapter rebinds the RecyclerView from scratch and loses its scroll position,
        // so the adapter is swapped only when the choice actually changes.
        if (matchListView.getAdapter() != chooseAdapter) {
            RecyclerView matchListView2 = this.matchList;
            if (matchListView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("matchList");
                throw null;
            }
            matchListView2.setAdapter(chooseAdapter);
        }
    }

    public final void focusSelectedLeague() {
        // Focus goes to the selected league row when its holder is bound. Otherwise it goes to the
        // first child the list currently shows, and to nothing when the list has no children.
        int selPos = this.leagueAdapter.selectedIndex;
        RecyclerView leagueListView = this.leagueList;
        if (leagueListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leagueList");
            throw null;
        }
        RecyclerView.ViewHolder holder = leagueListView.findViewHolderForAdapterPosition(selPos);
        View focusTarget = (holder != null) ? holder.itemView : null;
        if (focusTarget == null) {
            ViewGroup leagueListGroup = this.leagueList;
            if (leagueListGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("leagueList");
                throw null;
            }
            focusTarget = leagueListGroup.getChildAt(0);
        }
        if (focusTarget != null) {
            focusTarget.requestFocus();
        }
    }

    public final SportsRepository getViewModel() {
        // The first call resolves the repository through the synchronized lazy.
        return (SportsRepository) ((Lazy) this.teamsViewModelLazy).getValue();
    }

    public final void reloadMatches(boolean refresh) {
        // Cancelling first and then bumping loadGeneration means only the newest launch holds the
        // current generation. The filter is read once here, so a later change to selectedFilter
        // does not affect a load that is already running.
        Job prevJob = this.loadJob;
        if (prevJob != null) {
            prevJob.cancel(null);
        }
        final int myGeneration = this.loadGeneration + 1;
        this.loadGeneration = myGeneration;
        ChannelItem filter = this.selectedFilter;
        this.loadJob = Builders.launch(
                LifecycleScopes.lifecycleScope(getViewLifecycleOwner()),
                null,
                new ScoresRefreshCoroutine(refresh, this, filter, myGeneration, null),
                3);
    }

    public final void updateDayChips() {
        // Restyles the three chips from selectedDayIndex. A focused chip keeps the background its
        // focus listener set. An unfocused chip gets a rounded accent fill with a 40 dp radius
        // when selected, and no background otherwise. With selectedDayIndex 1, only the third chip
        // is bold.
        float dimension = getResources().getDisplayMetrics().density;
        ArrayList dayChipsList = this.dayChips;
        if (dayChipsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dayChips");
            throw null;
        }
        int chipIndex = 0;
        for (Object chipObj : dayChipsList) {
            int index = chipIndex + 1;
            if (chipIndex < 0) {
                ListUtils.throwCountOverflow();
                throw null;
            }
            TextView chip = (TextView) chipObj;
            // selectedDayIndex is a day offset: -1 for the first chip, 0 for the second, 1 for the third
            boolean selected = this.selectedDayIndex == chipIndex - 1;
            if (!chip.isFocused()) {
                GradientDrawable gradientDrawable = null;
                if (selected) {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(40 * dimension);
                    gradientDrawable.setColor(AccentPalette.defaultAccent());
                }
                chip.setBackground(gradientDrawable);
            }
            chip.setTextColor((selected || chip.isFocused()) ? -1 : -5592376);
            Typeface typeface = selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
            chip.setTypeface(typeface);
            chipIndex = index;
        }
    }

    // ── Members its adapters, dialogs and tasks call ──

    /** The shared IptvViewModel, for the channels a match can be watched on. */
    public final IptvViewModel getTvViewModel() {
        return (IptvViewModel) ((Lazy) this.viewModelLazy).getValue();
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    public final FragmentActivity getHostActivity() {
        return requireActivity();
    }

    /** Followed teams, for the standings rows. */
    public final FollowedTeams favorites() {
        // A new FollowedTeams wrapper over the repository is built on every call.
        return new FollowedTeams(getViewModel());
    }

    /** A sidebar row was clicked: that league or filter is shown (matches, not the table). */
    public final void onFilterSelected(int position, ChannelItem item) {
        // The order matters: the selection and the showMatches reset come first, so updateViews
        // picks the adapter for the new filter before reloadMatches captures it.
        this.leagueAdapter.selectedIndex = position;
        this.leagueAdapter.notifyDataSetChanged();
        this.selectedFilter = item;
        this.showMatches = false;
        updateViews();
        reloadMatches(false);
        // Focus moves on to the day chips, the next step of picking what to show.
        ArrayList chips = this.dayChips;
        // These checks skip focusing when onCreateView has not built the chips yet; the chip index
        // is the day offset plus one.
        if (chips != null && !chips.isEmpty()) {
            ((View) chips.get(this.selectedDayIndex + 1)).requestFocus();
        }
    }

    /** BACK in the sidebar: focus leaves it upwards, for the tab bar above the screen. */
    public final void dismissOptionSheet() {
        // Does nothing when no view in this fragment holds focus. The upward search runs over the
        // whole window, and a candidate inside the sidebar is ignored, so focus only moves to a
        // view outside the league list.
        View root = getView();
        View focused = root != null ? root.findFocus() : null;
        if (focused == null) {
            return;
        }
        View above = android.view.FocusFinder.getInstance().findNextFocus((ViewGroup) root.getRootView(), focused, View.FOCUS_UP);
        if (above != null && !ViewUtils.isDescendant(this.leagueList, above)) {
            above.requestFocus();
        }
    }

    /** OK on a match card: watch it, or follow or unfollow one of its teams. */
    public final void showMatchDetail(SportsMatch match) {
        // labels and actions are parallel lists, and the dialog's which index picks the action at
        // the same position. A match that is not a tournament, with two named teams, yields three
        // rows: Watch, then a follow row for the home team and one for the away team.
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Initializer> actions = new ArrayList<>();
        labels.add("▶  Watch");
        actions.add(new DeferredTask(6, this, match));
        ArrayList<String> teams = new ArrayList<>();
        teams.add(match.home.name);
        // For a tournament only the home entry gets a follow row.
        if (!match.tournament) {
            teams.add(match.away.name);
        }
        for (String team : teams) {
            // Blank names get no row, which keeps labels and actions aligned.
            if (team.trim().isEmpty()) {
                continue;
            }
            // Follow state is read once when the dialog is built, so a label does not change while
            // the dialog is open.
            boolean following = getViewModel().hasTeam(team);
            labels.add((following ? "★  Unfollow " : "☆  Follow ") + team);
            actions.add(new DeferredTask(7, this, team));
        }
        new android.app.AlertDialog.Builder(requireContext(), tv.dorrorio.app.R.style.DorroRioDialog)
                .setTitle(match.getTitle())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> actions.get(which).invoke())
                .show();
    }

    /** Plays a channel full screen; its group is the zap list. */
    public final void playChannel(IptvChannel channel) {
        // The channel's source is found by matching ids. When no source matches, or its portal or
        // MAC is null, empty strings are passed to the player.
        IptvViewModel viewModel = getTvViewModel();
        IptvSource source = null;
        for (IptvSource candidate : viewModel.getSources().getValue()) {
            if (candidate.getId() == channel.getSourceId()) {
                source = candidate;
                break;
            }
        }
        String portal = source != null && source.getMagPortalUrl() != null ? source.getMagPortalUrl() : "";
        String mac = source != null && source.getMagMac() != null ? source.getMagMac() : "";
        // A channel with an empty group title uses the All group for its zap list.
        String group = channel.getGroupTitle().isEmpty() ? "All" : channel.getGroupTitle();
        List<IptvChannel> playlist = viewModel.getChannelsForGroup(group, 20000);
        PlayerActivity.playChannel(requireActivity(), channel, portal, mac, playlist, viewModel.getAllChannels().getValue());
    }
}
