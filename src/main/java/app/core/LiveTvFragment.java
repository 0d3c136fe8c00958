/*
 * Builds a Live TV screen for key-driven navigation and runs it. onCreateView builds the whole
 * view tree in code: a collapsible left panel of groups, and a right area that switches between a
 * scrolling dashboard of horizontal channel rows and a channel list beside an info panel.
 * onViewCreated connects the view-model flows to collectors and installs key and focus listeners.
 * When the parent is IptvFragment, it also installs a search watcher, which onDestroyView hands
 * back. renderHome rebuilds the dashboard from favorites and category previews, skipping the
 * rebuild when a fingerprint is unchanged, and playChannel starts PlayerActivity with the
 * channel's source details and group list.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.ui.player.PlayerActivity;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.internal.Intrinsics;

public final class LiveTvFragment extends Fragment {

    /**
     * Lazy holder for the IptvViewModel, built with LazyThreadSafetyMode.NONE. It must only be
     * read from one thread, which getViewModel does on the main thread from lifecycle and UI
     * callbacks.
     */
    public final Object viewModelHolder;

    /**
     * Lazy holder, with synchronized initialization, for the ProfileRepository that getPrefs reads
     * the active profile id from.
     */
    public final Object prefsHolder;

    public EditText searchField;
    /**
     * The watcher given to the parent's search bar in onViewCreated. The same instance is passed
     * to hideSearchBar in onDestroyView and then cleared, so the parent can tell which watcher to
     * detach.
     */
    public SearchTextWatcher searchListener;

    public LinearLayout leftPanel;
    public TextView panelToggleButton;
    /**
     * Checked by showGroupPanel: when true, the panel is treated as already open and only the
     * selected group is scrolled into view.
     */
    public boolean groupPanelActive = false;
    public long lastActionTime;
    /**
     * Pixel width of the open group panel, read from a dimension resource in onCreateView. It
     * stays 0 until then, so animateLeftPanel called earlier would animate between 0 and 0.
     */
    public int groupPanelWidth = 0;
    public boolean panelVisible = false;
    public boolean firstShow;

    /**
     * Each view field below is null until onCreateView assigns it. Every read goes through a check
     * that throws UninitializedPropertyAccessException when the field is still null, so these
     * fields must not be touched before the view is created.
     */
    public LinearLayout homeContent;
    public ScrollView homeScrollView;
    public LinearLayout channelAreaLayout;
    public RecyclerView groupList;
    public RecyclerView channelList;
    public TextView emptyLabel;
    public TextView channelNameView;
    public ImageView channelLogoView;
    public TextView channelLogoTextView;
    public TextView currentProgramTitle;
    public TextView currentProgramDesc;
    public TextView nextProgramTitle;
    public ProgressBar progressBar;
    public TextView syncingLabel;

    /**
     * The adapters are fields of the fragment rather than of the view, so they outlive
     * onDestroyView and are attached again to the new RecyclerViews each time onCreateView runs.
     */
    public final GroupAdapter groupAdapter;
    public final ChannelAdapter channelAdapter;
    /**
     * Bound to the main looper so that posted runnables such as homeScrollRunnable run on the UI
     * thread, where the views may be touched.
     */
    public final Handler mainHandler;
    /**
     * The single runnable that scheduleHomeScroll posts and that onDestroyView cancels. Reusing
     * one instance is what lets removeCallbacks drop a pending run.
     */
    public final HomeViewRunnable homeScrollRunnable;
    /**
     * Fingerprint of the last dashboard renderHome built. It starts at Integer.MIN_VALUE so the
     * first render is not skipped unless a computed fingerprint happens to equal that value, and
     * even then the rebuild still runs while homeContent has no children.
     */
    public int lastDashboardHash;

    /**
     * Back-press callback, registered against the view lifecycle in onViewCreated.
     */
    public final DashboardObserver dashboardObserver;
    /**
     * Global focus-change listener, added to the view tree in onViewCreated and removed in
     * onDestroyView.
     */
    public final LayoutChangeWatcher layoutChangeListener;

    /**
     * Creates only the lazy holders, adapters, handler and callbacks. No view exists yet, and
     * every view field is filled in later by onCreateView.
     */
    public LiveTvFragment() {
        ViewModelFactory viewModelFactory = new ViewModelFactory(this, 0);
        this.viewModelHolder = CoroutineUtils.createLazy(LazyThreadSafetyMode.NONE, new ViewModelInit(this, viewModelFactory, 2));
        this.firstShow = true;
        this.dashboardObserver = new DashboardObserver(2, this);
        this.groupAdapter = new GroupAdapter(new ChannelItemCallback(this, 4), new ItemSelectListener(this, 0), new ItemSelectListener(this, 1));
        this.channelAdapter = new ChannelAdapter(new ChannelItemCallback(this, 0), new ChannelItemCallback(this, 1), new ChannelItemCallback(this, 2));
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.homeScrollRunnable = new HomeViewRunnable(this, 0);
        this.lastDashboardHash = Integer.MIN_VALUE;
        this.prefsHolder = CoroutineUtils.createLazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelFactory(this, 1));
        this.layoutChangeListener = new LayoutChangeWatcher(0, this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = requireContext();
        // Measured here because resources need an attached context. animateLeftPanel uses this
        // width as its open size.
        this.groupPanelWidth = getResources().getDimensionPixelSize(tv.dorrorio.app.R.dimen.iptv_group_panel_width);
        // Screen density; padding values multiplied by it are in dp, while raw integers elsewhere
        // in this method are plain pixels.
        float fD = context.getResources().getDisplayMetrics().density;
        LinearLayout root = CoreUtils.newLinearLayout(context, 0);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        root.setBackgroundColor(-15921894);

        root.setDescendantFocusability(262144);

        LinearLayout linearLayout = CoreUtils.newLinearLayout(context, 1);
        // The left panel starts with zero width and GONE visibility. It becomes visible and widens
        // only through showGroupPanel and animateLeftPanel.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -1));
        linearLayout.setBackgroundColor(-15987682);
        linearLayout.setVisibility(8);
        this.leftPanel = linearLayout;

        TextView textView = new TextView(context);
        textView.setText("☰  Menu");
        textView.setTextSize(13.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(-4473891);
        textView.setBackgroundColor(-15658704);
        textView.setPadding((int) (18 * fD), (int) (8 * fD), (int) (12 * fD), (int) (8 * fD));
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(false);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        textView.setOnFocusChangeListener(new FocusHighlighter(textView, 2));
        textView.setOnClickListener(new FragmentClickListener(this, 1));
        textView.setOnKeyListener(new NavKeyListener(this, 4));
        this.panelToggleButton = textView;

        // Group list inside the left panel. A weight of 1 with height 0 makes it fill the space
        // left under the toggle button.
        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        recyclerView.setAdapter(this.groupAdapter);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        recyclerView.setBackgroundColor(-15987682);
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setDescendantFocusability(262144);
        // With the item animator removed, list changes appear at once.
        recyclerView.setItemAnimator(null);
        this.groupList = recyclerView;

        ViewGroup leftPanelView = this.leftPanel;
        if (leftPanelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftPanel");
            throw null;
        }
        TextView toggleButton = this.panelToggleButton;
        if (toggleButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panelToggleBtn");
            throw null;
        }
        leftPanelView.addView(toggleButton);
        ViewGroup leftPanelView2 = this.leftPanel;
        if (leftPanelView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftPanel");
            throw null;
        }
        RecyclerView groupListView = this.groupList;
        if (groupListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("groupList");
            throw null;
        }
        leftPanelView2.addView(groupListView);

        // Takes the remaining width beside the left panel. Its two children, homeScrollView and
        // channelAreaLayout, are stacked on top of each other and both start GONE; showHomeArea
        // and showChannelArea make exactly one of them visible.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        scrollView.setClipChildren(false);
        scrollView.setClipToPadding(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setVisibility(8);
        this.homeScrollView = scrollView;

        // Holds the dashboard rows that renderHome adds and removes. With child clipping off, rows
        // and focused items can draw past their bounds.
        LinearLayout linearLayout2 = CoreUtils.newLinearLayout(context, 1);
        linearLayout2.setPadding(0, (int) (14 * fD), 0, (int) (24 * fD));
        linearLayout2.setClipChildren(false);
        linearLayout2.setClipToPadding(false);
        linearLayout2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.homeContent = linearLayout2;
        ScrollView homeScroll = this.homeScrollView;
        if (homeScroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeScrollView");
            throw null;
        }
        homeScroll.addView(linearLayout2);

        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(0);
        linearLayout3.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        linearLayout3.setVisibility(8);
        this.channelAreaLayout = linearLayout3;

        // Fixed-width left column of the channel area, holding the channel list and the
        // empty-state label below it.
        LinearLayout linearLayout4 = CoreUtils.newLinearLayout(context, 1);
        linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(linearLayout4.getResources()
                .getDimensionPixelSize(tv.dorrorio.app.R.dimen.iptv_channel_panel_width), -1));

        RecyclerView recyclerView2 = new RecyclerView(context, null);
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, 1, false));
        recyclerView2.setAdapter(this.channelAdapter);
        recyclerView2.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        recyclerView2.setFocusable(true);
        recyclerView2.setFocusableInTouchMode(false);
        recyclerView2.setDescendantFocusability(262144);
        recyclerView2.setItemAnimator(null);
        this.channelList = recyclerView2;

        // Hint for a channel list with no entries. It starts hidden, and nothing in this method
        // changes that.
        TextView textView2 = new TextView(context);
        textView2.setText("No channels.\nOpen the profile menu → Manage Sources to add a source.");
        textView2.setTextSize(14.0f);
        textView2.setTextColor(-7829368);
        textView2.setPadding(24, 40, 24, 0);
        textView2.setVisibility(8);
        this.emptyLabel = textView2;

        RecyclerView channelListView = this.channelList;
        if (channelListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelList");
            throw null;
        }
        linearLayout4.addView(channelListView);
        TextView emptyView = this.emptyLabel;
        if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyLabel");
            throw null;
        }
        linearLayout4.addView(emptyView);

        // Info column, taking the rest of the channel area's width. From top to bottom it shows
        // the logo box, channel name, current program title, progress, description, next title and
        // sync label, in the order of the addView calls below.
        LinearLayout linearLayout5 = new LinearLayout(context);
        linearLayout5.setOrientation(1);
        linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        linearLayout5.setPadding(32, 32, 32, 32);

        // Logo box of 160 by 90 pixels. The image and a centered text view fill the same space,
        // with the text starting hidden.
        FrameLayout frameLayout2 = new FrameLayout(context);
        frameLayout2.setLayoutParams(new LinearLayout.LayoutParams(160, 90));
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.channelLogoView = imageView;
        TextView textView3 = new TextView(context);
        textView3.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        textView3.setGravity(17);
        textView3.setTextSize(18.0f);
        textView3.setTypeface(Typeface.DEFAULT_BOLD);
        textView3.setTextColor(-1);
        textView3.setVisibility(8);
        this.channelLogoTextView = textView3;
        ImageView logoView = this.channelLogoView;
        if (logoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelLogoView");
            throw null;
        }
        frameLayout2.addView(logoView);
        TextView logoTextView = this.channelLogoTextView;
        if (logoTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelLogoTextView");
            throw null;
        }
        frameLayout2.addView(logoTextView);

        TextView textView4 = new TextView(context);
        textView4.setTextSize(16.0f);
        textView4.setTextColor(-1);
        textView4.setPadding(0, 8, 0, 8);
        this.channelNameView = textView4;

        TextView textView5 = new TextView(context);
        textView5.setTextSize(18.0f);
        textView5.setTextColor(-1);
        this.currentProgramTitle = textView5;

        TextView textView6 = new TextView(context);
        textView6.setTextSize(13.0f);
        textView6.setTextColor(-7829368);
        textView6.setMaxLines(4);
        this.currentProgramDesc = textView6;

        TextView textView7 = new TextView(context);
        textView7.setTextSize(14.0f);
        textView7.setTextColor(-7829368);
        this.nextProgramTitle = textView7;

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(-1, 8));
        // Progress runs on a 0 to 100 scale.
        progressBar.setMax(100);
        this.progressBar = progressBar;

        TextView textView8 = new TextView(context);
        textView8.setTextSize(12.0f);
        textView8.setTextColor(-7829368);
        textView8.setVisibility(8);
        this.syncingLabel = textView8;

        linearLayout5.addView(frameLayout2);
        TextView nameView = this.channelNameView;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelNameView");
            throw null;
        }
        linearLayout5.addView(nameView);
        TextView programTitleView = this.currentProgramTitle;
        if (programTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentProgramTitle");
            throw null;
        }
        linearLayout5.addView(programTitleView);
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        linearLayout5.addView(progress);
        TextView programDescView = this.currentProgramDesc;
        if (programDescView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentProgramDesc");
            throw null;
        }
        linearLayout5.addView(programDescView);
        TextView nextTitleView = this.nextProgramTitle;
        if (nextTitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nextProgramTitle");
            throw null;
        }
        linearLayout5.addView(nextTitleView);
        TextView syncView = this.syncingLabel;
        if (syncView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("syncingLabel");
            throw null;
        }
        linearLayout5.addView(syncView);

        LinearLayout channelArea = this.channelAreaLayout;
        if (channelArea == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelAreaLayout");
            throw null;
        }
        channelArea.addView(linearLayout4);
        LinearLayout channelArea2 = this.channelAreaLayout;
        if (channelArea2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelAreaLayout");
            throw null;
        }
        channelArea2.addView(linearLayout5);

        ScrollView homeScroll2 = this.homeScrollView;
        if (homeScroll2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeScrollView");
            throw null;
        }
        frameLayout.addView(homeScroll2);
        LinearLayout channelArea3 = this.channelAreaLayout;
        if (channelArea3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelAreaLayout");
            throw null;
        }
        frameLayout.addView(channelArea3);

        // The left panel is added before the content frame, which sets their order inside root.
        LinearLayout leftPanelView3 = this.leftPanel;
        if (leftPanelView3 != null) {
            root.addView(leftPanelView3);
            root.addView(frameLayout);
            return root;
        }
        Intrinsics.throwUninitializedPropertyAccessException("leftPanel");
        throw null;
    }

    @Override
    public final void onDestroyView() {
        // Undoes what onViewCreated installed, before super.onDestroyView, while getView still
        // returns the old view.
        View view = getView();
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.layoutChangeListener);
        }
        // Drops any pending dashboard run, so nothing posted by scheduleHomeScroll runs after this
        // view is gone.
        this.mainHandler.removeCallbacks(this.homeScrollRunnable);
        Fragment baseFragment = getParentFragment();
        IptvFragment iptvFragment = null;
        if (baseFragment instanceof IptvFragment) {
            iptvFragment = (IptvFragment) baseFragment;
        }
        if (iptvFragment != null) {
            // Hands back the same watcher that configureSearch received, then forgets it so a
            // later view installs a new one.
            iptvFragment.hideSearchBar(this.searchListener);
        }
        this.searchListener = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            // Posted so that it runs after the view's current layout pass rather than inside
            // onStart.
            view.post(new HomeViewRunnable(this, 2));
        }
        // Launched in the view lifecycle's scope, so the collector is cancelled along with the
        // view.
        Builders.launch(LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()), null, new StartupCollector(this, null), 3);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Registered with the view lifecycle owner, so the callback is removed when this view is
        // destroyed, not when the fragment is.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.dashboardObserver);
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(this.layoutChangeListener);
        // Search is only set up when the parent fragment is an IptvFragment. Otherwise
        // searchListener and searchField stay null.
        Fragment baseFragment = getParentFragment();
        IptvFragment iptvFragment = null;
        if (baseFragment instanceof IptvFragment) {
            iptvFragment = (IptvFragment) baseFragment;
        }
        if (iptvFragment != null) {
            SearchTextWatcher watcher = new SearchTextWatcher(0, this);
            this.searchListener = watcher;
            iptvFragment.configureSearch("Search channels…", watcher, new NoOpClickListener());
            iptvFragment.setSortLabel("");
            // A reference to the parent's own search field; this fragment never creates one.
            this.searchField = iptvFragment.searchField;
            Logger2 logger2 = AppLog.logger;
            logger2.setNextTag("DorroRio-Search");
            logger2.debug(CoreUtils.concatIntSuffix("LiveTV fragment: watcher installed = ", watcher.hashCode()));
        }
        // Each view-model flow is collected only while the view lifecycle is started
        LifecycleOwner lifecycleProvider2 = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.DESTROYED;
        // Each flow is wrapped by CatchingFlow with its collector and launched in the view
        // lifecycle scope, so all eight collections stop when the view is destroyed.
        Flow groupsFlow = IntRanges.collectWhileStarted(getViewModel().getGroups(), lifecycleProvider2);
        GroupsCollector groupsCollector = new GroupsCollector(this, null);
        Flows.launchIn(new CatchingFlow(groupsFlow, groupsCollector), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));
        LifecycleOwner lifecycleProvider3 = getViewLifecycleOwner();
        Flow favoritesFlow = IntRanges.collectWhileStarted(getViewModel().getFavoriteChannels(), lifecycleProvider3);
        FavoritesCollector favoritesCollector = new FavoritesCollector(this, null);
        Flows.launchIn(new CatchingFlow(favoritesFlow, favoritesCollector), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));
        LifecycleOwner lifecycleProvider4 = getViewLifecycleOwner();
        Flow channelsFlow = IntRanges.collectWhileStarted(getViewModel().getChannelsInGroup(), lifecycleProvider4);
        ChannelsInGroupCollector channelsInGroupCollector = new ChannelsInGroupCollector(this, null);
        Flows.launchIn(new CatchingFlow(channelsFlow, channelsInGroupCollector), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));
        LifecycleOwner lifecycleProvider5 = getViewLifecycleOwner();
        Flow searchFlow = IntRanges.collectWhileStarted(getViewModel().getSearchResults(), lifecycleProvider5);
        SearchResultsCollector searchResultsCollector = new SearchResultsCollector(this, null);
        Flows.launchIn(new CatchingFlow(searchFlow, searchResultsCollector), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));
        LifecycleOwner lifecycleProvider6 = getViewLifecycleOwner();
        Flow selectedFlow = IntRanges.collectWhileStarted(getViewModel().getSelectedChannel(), lifecycleProvider6);
        ChannelInfoBinder channelInfoBinder = new ChannelInfoBinder(this, null);
        Flows.launchIn(new CatchingFlow(selectedFlow, channelInfoBinder), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));
        LifecycleOwner lifecycleProvider7 = getViewLifecycleOwner();
        Flow currentFlow = IntRanges.collectWhileStarted(getViewModel().getCurrentProgram(), lifecycleProvider7);
        ProgramInfoUpdater programInfoUpdater = new ProgramInfoUpdater(this, null);
        Flows.launchIn(new CatchingFlow(currentFlow, programInfoUpdater), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));
        LifecycleOwner lifecycleProvider8 = getViewLifecycleOwner();
        Flow nextFlow = IntRanges.collectWhileStarted(getViewModel().getNextProgram(), lifecycleProvider8);
        NextProgramTitleUpdate nextProgramTitleUpdate = new NextProgramTitleUpdate(this, null);
        Flows.launchIn(new CatchingFlow(nextFlow, nextProgramTitleUpdate), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));
        LifecycleOwner lifecycleProvider9 = getViewLifecycleOwner();
        Flow syncFlow = IntRanges.collectWhileStarted(getViewModel().getSyncState(), lifecycleProvider9);
        SyncStatusBinder syncStatusBinder = new SyncStatusBinder(this, null);
        Flows.launchIn(new CatchingFlow(syncFlow, syncStatusBinder), LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()));

        // Key handling is set separately for the channel list, the group list and the dashboard
        // scroll view, each with its own NavKeyListener mode.
        RecyclerView recyclerView = this.channelList;
        if (recyclerView != null) {
            recyclerView.setOnKeyListener(new NavKeyListener(this, 0));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channelList");
            throw null;
        }
        RecyclerView recyclerView2 = this.groupList;
        if (recyclerView2 != null) {
            recyclerView2.setOnKeyListener(new NavKeyListener(this, 2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("groupList");
            throw null;
        }
        ScrollView scrollView = this.homeScrollView;
        if (scrollView != null) {
            scrollView.setOnKeyListener(new NavKeyListener(this, 3));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("homeScrollView");
            throw null;
        }

        // Posted last, after all collectors and listeners are in place.
        view.post(new HomeViewRunnable(this, 1));
    }

    /**
     * A true argument animates the panel width from groupPanelWidth down to 0, and false animates
     * from 0 up to groupPanelWidth over 200 ms.
     */
    public final void animateLeftPanel(boolean show) {
        int width = show ? this.groupPanelWidth : 0;
        int width2 = show ? 0 : this.groupPanelWidth;
        // When opening, the panel and group list are made visible first so the growing width is
        // seen from the first frame.
        if (!show) {
            View view = this.leftPanel;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("leftPanel");
                throw null;
            }
            view.setVisibility(0);
            RecyclerView recyclerView = this.groupList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("groupList");
                throw null;
            }
            recyclerView.setVisibility(0);
        }
        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(width, width2);
        valueAnimatorOfInt.setDuration(200L);
        valueAnimatorOfInt.addUpdateListener(new AnimationUpdateListener(this, 1));
        // Receives the same flag, so the end of the animation can tell which direction just
        // finished.
        valueAnimatorOfInt.addListener(new PanelAnimatorListener(this, show, 1));
        valueAnimatorOfInt.start();
    }

    /**
     * Builds one dashboard row: a header line with the title and, for non-favorite rows, a "See
     * all" button, over a horizontal channel strip that is 90 dp tall.
     */
    public final LinearLayout createGroupRow(Context context, String title, List<IptvChannel> channels, float density, boolean isFav) {
        LinearLayout linearLayout = new LinearLayout(context);
        // The tag "row:" plus the title marks each row. For a title "News", the tag is "row:News".
        linearLayout.setTag("row:" + title);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        linearLayout.setPadding(0, 0, 0, (int) (6 * density));

        LinearLayout linearLayout2 = CoreUtils.newLinearLayout(context, 0);
        int iDensity = (int) (28 * density);
        linearLayout2.setPadding(iDensity, (int) (8 * density), iDensity, (int) (3 * density));
        linearLayout2.setClipChildren(false);
        linearLayout2.setClipToPadding(false);

        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(13.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(isFav ? -8875 : -2236929);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        linearLayout2.addView(textView);

        // Holder for the See all button, so ItemBinder can reach it. In favorites rows the element
        // is never set and stays null.
        Ref.ObjectRef seeAllRef = new Ref.ObjectRef();
        if (!isFav) {
            TextView textView2 = new TextView(context);
            seeAllRef.element = textView2;
            textView2.setText("See all  ›");
            textView2.setTextSize(12.0f);
            textView2.setTextColor(-5592355);
            textView2.setTypeface(Typeface.DEFAULT_BOLD);
            textView2.setFocusable(true);
            textView2.setFocusableInTouchMode(false);
            int iDensity2 = (int) (14 * density);
            int iDensity3 = (int) (5 * density);
            textView2.setPadding(iDensity2, iDensity3, iDensity2, iDensity3);
            textView2.setBackground(IntCodes.buildBackground(density, false));
            textView2.setOnFocusChangeListener(new FocusHighlightListener(1));
            // Click and key handlers receive the row title, so they know which group this button
            // stands for.
            textView2.setOnClickListener(new SeeAllClickListener(9, this, title));
            textView2.setOnKeyListener(new KeyEventRouter(4, this, title));
            linearLayout2.addView(textView2);
        }
        linearLayout.addView(linearLayout2);

        FocusAwareRecyclerView recyclerView = new FocusAwareRecyclerView(context, null);

        // Starts with no item marked as focused.
        recyclerView.focusedPosition = -1;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        // Each row gets its own ChannelAdapter over the given list; it is not shared with
        // channelAdapter.
        recyclerView.setAdapter(new ChannelAdapter(channels, new ItemSelectListener(this, 2), new ItemBinder(seeAllRef, 0), new ChannelItemCallback(this, 3)));
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (90 * density)));
        int iDensity4 = (int) (24 * density);
        recyclerView.setPadding(iDensity4, 0, iDensity4, (int) (2 * density));
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        linearLayout.addView(recyclerView);
        return linearLayout;
    }

    /**
     * Chooses the preference file from the active profile id. Id 1 uses "iptv_live_dashboard", and
     * any other id uses a name built by CoreUtils.concatLongSuffix from the id and the
     * "iptv_live_dashboard_p" prefix, so each profile keeps its own dashboard categories.
     */
    public final SharedPreferences getPrefs() {
        // requireActivity throws if the fragment is not attached.
        Context contextRequireContext = requireActivity();
        long jActiveId = ((ProfileRepository) ((Lazy) this.prefsHolder).getValue()).getActiveId();
        SharedPreferences sharedPrefs = contextRequireContext.getSharedPreferences(jActiveId == 1L ? "iptv_live_dashboard" : CoreUtils.concatLongSuffix(jActiveId, "iptv_live_dashboard_p"), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPrefs, "getSharedPreferences(...)");
        return sharedPrefs;
    }

    public final IptvViewModel getViewModel() {
        return (IptvViewModel) ((Lazy) this.viewModelHolder).getValue();
    }

    /**
     * Scrolls the group list to the adapter's selected index. The upper bound is the last index,
     * but never below 0: with 5 groups the bounds are 0 and 4, and with none they are 0 and 0
     * instead of 0 and -1.
     */
    public final void scrollGroupToSelected() {
        RecyclerView recyclerView = this.groupList;
        if (recyclerView != null) {
            GroupAdapter adapter = this.groupAdapter;
            int selected = adapter.selectedIndex;
            int last = adapter.items.size() - 1;
            if (last < 0) {
                last = 0;
            }
            ViewUtils.scrollToPosition(recyclerView, IntRanges.coerceIn(selected, 0, last));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("groupList");
        throw null;
    }

    /**
     * Shows a multi-choice dialog over every current group, with entries ticked when they appear
     * in the saved category list.
     */
    public final void showCategoryPicker() {
        List allGroups = (List) getViewModel().getGroups().getValue();
        // With no groups there is nothing to choose, so only a notice is shown.
        if (allGroups.isEmpty()) {
            Context ctxV = requireContext();
            new android.app.AlertDialog.Builder(ctxV, tv.dorrorio.app.R.style.DorroRioDialog).setTitle("No channels available").setMessage("Add and sync a source first.").setPositiveButton("OK", null).show();
            return;
        }
        String savedCategories = getPrefs().getString("dashboard_live_categories", null);
        List saved;
        if (savedCategories == null) {
            saved = Collections.EMPTY_LIST;
        } else {
            saved = DashboardData.parseCategories(savedCategories);
        }
        int size = allGroups.size();
        boolean[] chosen = new boolean[size];
        // chosen[i] matches allGroups.get(i), so the ticks line up with the dialog items built
        // from the same list.
        for (int i = 0; i < size; i++) {
            chosen[i] = saved.contains(allGroups.get(i));
        }
        // Mutable copy of the saved list that the choice listener edits and the Save handler
        // receives. Saved names that are no longer among the groups stay in it, though they are
        // not shown in the dialog.
        ArrayList selected = CollectionUtils.toMutableArrayList((Collection) saved);
        Context ctxV2 = requireContext();
        new android.app.AlertDialog.Builder(ctxV2, tv.dorrorio.app.R.style.DorroRioDialog).setTitle("Live TV Dashboard Categories").setMultiChoiceItems((CharSequence[]) ((Collection) allGroups).toArray(new String[0]), chosen, new MultiChoiceListener(allGroups, selected, 0)).setPositiveButton("Save", new DialogClickListener(0, this, selected)).setNegativeButton("Cancel", null).show();
    }

    /**
     * Starts playback of one channel together with the channels of its group, so the player has
     * neighbours to move between.
     */
    public final void playChannel(IptvChannel channel) {
        List<IptvSource> sources = (List) getViewModel().getSources().getValue();
        Object next = null;
        Iterator it = ((Iterable) sources).iterator();
        // Takes the first source whose id equals the channel's source id. If none matches, src
        // stays null.
        while (true) {
            if (it.hasNext()) {
                Object candidate = it.next();
                if (((IptvSource) candidate).getId() == channel.getSourceId()) {
                    next = candidate;
                    break;
                }
            } else break;
        }
        IptvSource src = (IptvSource) next;
        IptvViewModel viewModel = getViewModel();
        String group = channel.getGroupTitle();
        // A channel with an empty group title is played against the "All" group.
        if (group.length() == 0) {
            group = "All";
        }
        // Up to 20000 channels of the group are passed to the player.
        List<IptvChannel> groupChannels = viewModel.getChannelsForGroup(group, 20000);
        Context host = requireActivity();
        // The portal URL and MAC default to empty strings when the source is missing or has no
        // value, so the player never receives null for them.
        String magPortalUrl = src != null ? src.getMagPortalUrl() : null;
        if (magPortalUrl == null) {
            magPortalUrl = "";
        }
        String magMac = src != null ? src.getMagMac() : null;
        if (magMac == null) {
            magMac = "";
        }
        // If the group lookup returns nothing, a one-item list holding just this channel is passed
        // instead. The full channel list from the view model is passed as well.
        PlayerActivity.playChannel(host, channel, magPortalUrl, magMac, (List) (groupChannels.isEmpty() ? Collections.singletonList(channel) : groupChannels), (List) getViewModel().getAllChannels().getValue());
    }

    /**
     * Removes any pending run before posting again, so many calls close together lead to one run.
     * The delay is 80 ms while homeContent is empty and 600 ms once it has rows.
     */
    public final void scheduleHomeScroll() {
        Handler handler = this.mainHandler;
        Runnable runnable = this.homeScrollRunnable;
        handler.removeCallbacks(runnable);
        LinearLayout linearLayout = this.homeContent;
        if (linearLayout != null) {
            handler.postDelayed(runnable, linearLayout.getChildCount() == 0 ? 80L : 600L);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("homeContent");
            throw null;
        }
    }

    /**
     * Rebuilds the dashboard rows in homeContent. It returns early when the fragment has no
     * context.
     */
    public final void renderHome() {
        Context ctxV = getContext();
        if (ctxV == null) {
            return;
        }
        float fD = ctxV.getResources().getDisplayMetrics().density;
        List<IptvChannel> favorites = (List) getViewModel().getFavoriteChannels().getValue();
        String savedCategories = getPrefs().getString("dashboard_live_categories", null);
        List configured;
        if (savedCategories == null) {
            configured = Collections.EMPTY_LIST;
        } else {
            configured = DashboardData.parseCategories(savedCategories);
        }
        List<String> allGroups = (List) getViewModel().getGroups().getValue();
        // Uses the saved categories when any are stored; otherwise it takes the first 8 groups.
        List<String> groups = configured.isEmpty() ? CollectionUtils.takeFirst((Iterable) allGroups, 8) : configured;
        ArrayList<Pair<String, List<IptvChannel>>> groupData = new ArrayList<>(Hh.W(groups, 10));
        for (String group : groups) {
            // Each category row shows at most 25 channels.
            List<IptvChannel> chs = getViewModel().getChannelsForGroup(group, 25);
            groupData.add(new Pair<>(group, chs));
        }
        // Fingerprint of favorites and rows; the dashboard is only rebuilt when it changes
        int newHash = favorites.hashCode();
        for (Pair<String, List<IptvChannel>> entry : groupData) {
            String title = (String) entry.getFirst();
            List channels = (List) entry.getSecond();
            // Example: favorites hashing to 2 and one row whose title hashes to 3 and whose
            // channels hash to 5 give 3*7 + 2*31 + 5 = 88. Changing any row's title or channels,
            // their order, or the favorites changes the result in almost every case.
            int partial = title.hashCode() * 7 + newHash * 31;
            newHash = channels.hashCode() + partial;
        }
        if (newHash == this.lastDashboardHash) {
            LinearLayout linearLayout = this.homeContent;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("homeContent");
                throw null;
            }
            // An equal fingerprint skips the rebuild only when rows already exist, so an emptied
            // homeContent is still filled again.
            if (linearLayout.getChildCount() > 0) {
                return;
            }
        }
        this.lastDashboardHash = newHash;

        LinearLayout linearLayout2 = this.homeContent;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeContent");
            throw null;
        }
        // Must be taken before removeAllViews below. The same value is handed back to DashboardData.restore once
        // the rows are rebuilt.
        DashboardData dashboardData = DashboardData.capture(linearLayout2);
        LinearLayout linearLayout3 = this.homeContent;
        if (linearLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeContent");
            throw null;
        }
        linearLayout3.removeAllViews();
        // Captured state exists, so focus is parked on the scroll view, which is outside
        // homeContent. homeContent.hasFocus() below then reports only focus that a rebuilt row
        // took.
        if (dashboardData != null) {
            ScrollView scrollView = this.homeScrollView;
            if (scrollView != null) {
                scrollView.requestFocus();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("homeScrollView");
                throw null;
            }
        }

        if (!favorites.isEmpty()) {
            LinearLayout linearLayout4 = this.homeContent;
            if (linearLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("homeContent");
                throw null;
            }
            // The favorites row comes first and shows at most 25 channels.
            linearLayout4.addView(createGroupRow(ctxV, "⭐ Favorites", CollectionUtils.takeFirst((Iterable) favorites, 25), fD, true));
        }

        for (Pair<String, List<IptvChannel>> entry : groupData) {
            String str = (String) entry.getFirst();
            List list = (List) entry.getSecond();
            // Categories with no channels get no row, though they still counted toward the
            // fingerprint.
            if (!list.isEmpty()) {
                LinearLayout linearLayout5 = this.homeContent;
                if (linearLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("homeContent");
                    throw null;
                }
                linearLayout5.addView(createGroupRow(ctxV, str, list, fD, false));
            }
        }

        // Only when there are no configured categories and no groups at all is an "All Channels"
        // preview of up to 25 channels tried instead.
        if (groups.isEmpty()) {
            List allPreview = getViewModel().getChannelsForGroup("All", 25);
            if (!((Collection) allPreview).isEmpty()) {
                LinearLayout linearLayout6 = this.homeContent;
                if (linearLayout6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("homeContent");
                    throw null;
                }
                linearLayout6.addView(createGroupRow(ctxV, "All Channels", allPreview, fD, false));
            }
        }

        LinearLayout linearLayout7 = this.homeContent;
        if (linearLayout7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeContent");
            throw null;
        }
        // The manage-categories button is added after every row, on each rebuild, including when
        // no rows were added.
        TextView catBtn = new TextView(ctxV);
        catBtn.setText("⚙  Manage Dashboard Categories");
        catBtn.setTextSize(13.0f);
        catBtn.setTextColor(-5592355);
        catBtn.setPadding((int) (18 * fD), (int) (10 * fD), (int) (18 * fD), (int) (10 * fD));
        LinearLayout.LayoutParams catParams = new LinearLayout.LayoutParams(-2, -2);
        catParams.setMargins((int) (16 * fD), (int) (8 * fD), 0, (int) (24 * fD));
        catBtn.setLayoutParams(catParams);
        catBtn.setBackground(IntCodes.buildBackground(fD, false));
        catBtn.setFocusable(true);
        catBtn.setFocusableInTouchMode(false);
        catBtn.setOnFocusChangeListener(new FocusHighlightListener(0));
        catBtn.setOnClickListener(new FragmentClickListener(this, 0));
        catBtn.setOnKeyListener(new NavKeyListener(this, 1));
        linearLayout7.addView(catBtn);

        // The hint is added after the manage button, and only when there are neither groups nor
        // favorites.
        if (allGroups.isEmpty() && favorites.isEmpty()) {
            LinearLayout linearLayout8 = this.homeContent;
            if (linearLayout8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("homeContent");
                throw null;
            }
            TextView emptyHint = new TextView(ctxV);
            emptyHint.setText("No channels loaded.\nOpen the profile menu → Manage Sources and sync your source.");
            emptyHint.setTextSize(14.0f);
            emptyHint.setTextColor(-7829368);
            emptyHint.setPadding(40, 60, 40, 0);
            linearLayout8.addView(emptyHint);
        }

        if (dashboardData != null) {
            LinearLayout linearLayout9 = this.homeContent;
            if (linearLayout9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("homeContent");
                throw null;
            }
            // DashboardData.restore only runs when nothing inside homeContent took focus during the rebuild.
            if (!linearLayout9.hasFocus()) {
                LinearLayout linearLayout10 = this.homeContent;
                if (linearLayout10 != null) {
                    DashboardData.restore(linearLayout10, dashboardData);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("homeContent");
                    throw null;
                }
            }
        }
    }

    /**
     * Hides the channel area, shows the dashboard and schedules a dashboard run. The run comes 80
     * ms later when homeContent is empty, or 600 ms later otherwise.
     */
    public final void showHomeArea() {
        LinearLayout linearLayout = this.channelAreaLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelAreaLayout");
            throw null;
        }
        linearLayout.setVisibility(8);
        ScrollView scrollView = this.homeScrollView;
        if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeScrollView");
            throw null;
        }
        scrollView.setVisibility(0);
        scheduleHomeScroll();
    }

    /**
     * Reverse of showHomeArea: hides the dashboard, shows the channel area and passes the channel
     * list to ViewUtils.restoreFocus.
     */
    public final void showChannelArea() {
        ScrollView scrollView = this.homeScrollView;
        if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homeScrollView");
            throw null;
        }
        scrollView.setVisibility(8);
        LinearLayout linearLayout = this.channelAreaLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channelAreaLayout");
            throw null;
        }
        linearLayout.setVisibility(0);
        RecyclerView recyclerView = this.channelList;
        if (recyclerView != null) {
            ViewUtils.restoreFocus(recyclerView);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channelList");
            throw null;
        }
    }

    /**
     * groupPanelActive is not changed here.
     */
    public final void showGroupPanel() {
        if (this.groupPanelActive) {
            scrollGroupToSelected();
            return;
        }
        View view = this.leftPanel;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftPanel");
            throw null;
        }
        // Made visible before animateLeftPanel(false) grows the width from 0 to groupPanelWidth.
        view.setVisibility(0);
        animateLeftPanel(false);
    }
}
