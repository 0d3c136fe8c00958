/*
 * Builds a three-panel screen in code and drives it from an IptvViewModel. onCreateView creates
 * the group list, the channel list and a right panel holding a mini-player, an info bar and a
 * program list. It attaches adapters made once in the constructor, whose row callbacks are handler
 * objects pointing back at this fragment. onViewCreated then starts six view-lifecycle collectors
 * that feed groups, channels, EPG, the selected channel and the now/next programs into those
 * views. The view model, HTTP client and portal client come from lazy holders. Any ExoPlayer in
 * playerHolder follows pause and resume and is released with loadJob when the view is destroyed.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import tv.dorrorio.app.data.model.iptv.IptvChannel;
import tv.dorrorio.app.ui.viewmodel.IptvViewModel;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlinx.coroutines.Job;
import okhttp3.OkHttpClient;

/**
 * IPTV Player fragment with 3-panel layout:
 * Left:   Group list
 * Center: Channel list for selected group
 * Right:  Mini-player (top), channel info bar and EPG program guide (bottom)
 */
public final class IptvPlayerFragment extends Fragment {

    /**
     * View model is created on the first getViewModel() call. LazyThreadSafetyMode.NONE, unlike the two
     * SYNCHRONIZED providers below, takes no lock on first access.
     */
    public final Object viewModelLazy;
    /**
     * Lazy holder behind getOkHttpClient; SYNCHRONIZED mode runs its provider at most once, even
     * when several threads make the first read together.
     */
    public final Object sharedPrefsLazy;
    /**
     * Lazy holder behind getMagClient, resolved the same way as sharedPrefsLazy.
     */
    public final Object serviceLazy;

    /**
     * Adapters are created once per fragment instance, so every onCreateView call attaches these
     * same objects to its new RecyclerViews.
     */
    public final GroupAdapter groupAdapter;
    public final IptvListAdapter channelAdapter;
    /**
     * Gets a single action handler, unlike channelAdapter; the handlers differ only by their int
     * argument, which is what tells their callbacks apart.
     */
    public final IptvListAdapter programAdapter;

    /**
     * Assigned in onCreateView; scrollToSelectedGroup and scrollToSelectedChannel scroll groupList
     * and channelList.
     */
    public RecyclerView groupList, channelList, programList;
    public SurfaceHolderCallback miniPlayerView;
    public ProgressBar miniPlayerSpinner;
    public TextView channelNameText, nowProgramText, nowTimeText, nextProgramText;
    public ProgressBar epgProgress;
    public ImageView channelLogoView;

    /**
     * Null when there is no player; onPause and onResume only toggle play-when-ready, and
     * onDestroyView releases the player and clears the field.
     */
    public ExoPlayer playerHolder;
    public String selectedKey;
    /**
     * Cancelled and set to null in onDestroyView, so the work it represents ends together with the
     * view.
     */
    public Job loadJob;
    public PendingState pendingState;
    /** The mini-player's data source, kept while the portal token (lastStreamUrl) stays the same. */
    public DataSource.Factory cachedDataSource;
    public String lastStreamUrl;

    /**
     * Added to the view's ViewTreeObserver in onViewCreated and removed in onDestroyView; removal
     * only works because this same instance is passed both times.
     */
    public final ViewStateListener visibilityListener;

    public IptvPlayerFragment() {
        IptvLazyProvider function0 = new IptvLazyProvider(this, 0);
        // The producer wraps provider 0, so the view model is built on the first getViewModel
        // call, such as the ones in onViewCreated.
        this.viewModelLazy = CoroutineUtils.lazy(LazyThreadSafetyMode.NONE, new ViewModelProducer(this, function0, 3));
        this.sharedPrefsLazy = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new IptvLazyProvider(this, 1));
        this.serviceLazy = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new IptvLazyProvider(this, 2));

        // Setup adapters
        this.groupAdapter = new GroupAdapter(new IptvActionHandler(this, 0), new FragmentAction(this, 11));
        this.channelAdapter = new IptvListAdapter(new IptvActionHandler(this, 1), new IptvActionHandler(this, 2));
        this.programAdapter = new IptvListAdapter(new IptvActionHandler(this, 3));
        this.visibilityListener = new ViewStateListener(1, this);
    }

    /**
     * Every call after the first returns the cached instance; with mode NONE, that first call must
     * not happen on two threads at once.
     */
    public final IptvViewModel getViewModel() {
        return (IptvViewModel) ((Lazy) this.viewModelLazy).getValue();
    }

    /** The view model, as ChannelPlaybackLoader reads it. */
    public final IptvViewModel getVm() {
        return getViewModel();
    }

    /** The app's OkHttpClient (Koin). */
    public final OkHttpClient getOkHttpClient() {
        return (OkHttpClient) ((Lazy) this.sharedPrefsLazy).getValue();
    }

    /** The MAG portal client (Koin) that resolves portal links for the preview. */
    public final MagClient getMagClient() {
        return (MagClient) ((Lazy) this.serviceLazy).getValue();
    }

    // ===== UI Construction =====

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = requireContext();

        LinearLayout playerRoot = new LinearLayout(ctx);
        playerRoot.setOrientation(LinearLayout.HORIZONTAL);
        // -1 is MATCH_PARENT for both width and height, so the row fills the fragment's container.
        playerRoot.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        playerRoot.setBackgroundColor(Color.parseColor("#0D0D0D"));

        // --- Left Panel: Group List ---
        this.groupList = new RecyclerView(requireContext(), null);
        this.groupList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.groupList.setAdapter(this.groupAdapter);
        // The 320 width is in raw pixels, not scaled by density like the info bar padding, so the
        // panel's physical size varies with the screen.
        this.groupList.setLayoutParams(new LinearLayout.LayoutParams(320, -1));
        this.groupList.setBackgroundColor(Color.parseColor("#0A0A1A"));
        // The list is focusable but not in touch mode. FOCUS_AFTER_DESCENDANTS sends D-pad focus
        // to a row first and to the list itself only when no row can take it.
        this.groupList.setFocusable(true);
        this.groupList.setFocusableInTouchMode(false);
        this.groupList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // The index names the panel for KeyNavigationListener: 0 here, 1 for the channel list, 2
        // for the program list.
        this.groupList.setOnKeyListener(new KeyNavigationListener(this, 0));

        // --- Center Panel: Channel List ---
        this.channelList = new RecyclerView(requireContext(), null);
        this.channelList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.channelList.setAdapter(this.channelAdapter);
        // Also in raw pixels, so the two left lists together take 780 px.
        this.channelList.setLayoutParams(new LinearLayout.LayoutParams(460, -1));
        this.channelList.setBackgroundColor(Color.parseColor("#111122"));
        this.channelList.setFocusable(true);
        this.channelList.setFocusableInTouchMode(false);
        this.channelList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        this.channelList.setOnKeyListener(new KeyNavigationListener(this, 1));

        // --- Right Panel: Player + EPG ---
        LinearLayout rightPanel = new LinearLayout(requireContext());
        rightPanel.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the right panel whatever width remains after the 320 px and
        // 460 px lists.
        rightPanel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));

        // Mini Player View
        FrameLayout playerContainer = new FrameLayout(requireContext());
        // The player area is a fixed 400 px tall; the program list below takes the rest of the
        // height.
        playerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, 400));
        playerContainer.setBackgroundColor(Color.BLACK);

        this.miniPlayerView = new SurfaceHolderCallback(requireContext());
        this.miniPlayerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.miniPlayerView.setUseController(false);

        this.miniPlayerSpinner = new ProgressBar(requireContext());
        this.miniPlayerSpinner.setIndeterminate(true);
        // A 72×72 px spinner centred over the player; it starts GONE, so it takes no space until
        // it is made visible.
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(72, 72);
        spinnerParams.gravity = android.view.Gravity.CENTER;
        this.miniPlayerSpinner.setLayoutParams(spinnerParams);
        this.miniPlayerSpinner.setVisibility(View.GONE);

        // The player goes in first, so the spinner added after it is drawn on top within the
        // FrameLayout.
        playerContainer.addView(this.miniPlayerView);
        playerContainer.addView(this.miniPlayerSpinner);

        // Channel info bar
        LinearLayout infoBar = new LinearLayout(requireContext());
        infoBar.setOrientation(LinearLayout.HORIZONTAL);
        infoBar.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        infoBar.setBackgroundColor(Color.parseColor("#1A1A2E"));
        // Padding is given in dp and converted by display density: 16 dp sides and 8 dp top and
        // bottom become 32 px and 16 px at density 2.0.
        infoBar.setPadding(
                (int) (16 * infoBar.getResources().getDisplayMetrics().density),
                (int) (8 * infoBar.getResources().getDisplayMetrics().density),
                (int) (16 * infoBar.getResources().getDisplayMetrics().density),
                (int) (8 * infoBar.getResources().getDisplayMetrics().density)
        );

        this.channelLogoView = new ImageView(requireContext());
        // The logo box is 64×36 dp with a 12 dp end margin; at density 1.5 that is 96×54 px with
        // an 18 px gap, and the int casts truncate any fraction.
        int logoSize = (int) (64 * this.channelLogoView.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(logoSize, (int) (36 * this.channelLogoView.getResources().getDisplayMetrics().density));
        logoLp.setMarginEnd((int) (12 * this.channelLogoView.getResources().getDisplayMetrics().density));
        this.channelLogoView.setLayoutParams(logoLp);
        this.channelLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LinearLayout infoTexts = new LinearLayout(requireContext());
        infoTexts.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the text column take all the info bar width left after the
        // logo.
        infoTexts.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));

        this.channelNameText = new TextView(requireContext());
        this.channelNameText.setTextSize(16);
        this.channelNameText.setTextColor(Color.WHITE);
        // Initial text shown before any channel information is set.
        this.channelNameText.setText("Select a channel");

        this.nowProgramText = new TextView(requireContext());
        this.nowProgramText.setTextSize(13);
        this.nowProgramText.setTextColor(Color.LTGRAY);

        this.nowTimeText = new TextView(requireContext());
        this.nowTimeText.setTextSize(11);
        this.nowTimeText.setTextColor(Color.GRAY);

        // progressBarStyleHorizontal draws a bar instead of the default spinner, and max 100 puts
        // progress on a 0–100 scale.
        this.epgProgress = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The 5 px height and the 4 px and 2 px margins are raw pixels, unlike the dp-scaled sizes
        // above.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, 5);
        progressParams.topMargin = 4;
        progressParams.bottomMargin = 2;
        this.epgProgress.setLayoutParams(progressParams);
        this.epgProgress.setMax(100);

        this.nextProgramText = new TextView(requireContext());
        this.nextProgramText.setTextSize(11);
        this.nextProgramText.setTextColor(Color.parseColor("#888888"));

        // Stacked top to bottom: channel name, current program, its time, progress bar, next
        // program.
        infoTexts.addView(this.channelNameText);
        infoTexts.addView(this.nowProgramText);
        infoTexts.addView(this.nowTimeText);
        infoTexts.addView(this.epgProgress);
        infoTexts.addView(this.nextProgramText);

        infoBar.addView(this.channelLogoView);
        infoBar.addView(infoTexts);

        // EPG Program List
        this.programList = new RecyclerView(requireContext(), null);
        this.programList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.programList.setAdapter(this.programAdapter);
        // Height 0 with weight 1 makes the program list fill the height left after the 400 px
        // player and the wrap-content info bar.
        this.programList.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        this.programList.setFocusable(true);
        this.programList.setFocusableInTouchMode(false);
        this.programList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        this.programList.setOnKeyListener(new KeyNavigationListener(this, 2));

        // Assemble right panel
        rightPanel.addView(playerContainer);
        rightPanel.addView(infoBar);
        rightPanel.addView(this.programList);

        // Assemble root
        playerRoot.addView(this.groupList);
        playerRoot.addView(this.channelList);
        playerRoot.addView(rightPanel);

        // The inflater and container go unused; this hand-built root becomes the fragment's view
        // and is what onViewCreated receives.
        return playerRoot;
    }

    // ===== Lifecycle =====

    @Override
    public final void onDestroyView() {
        // The focus listener is removed first, while getView still returns the view it was
        // registered on.
        View view = getView();
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.visibilityListener);
        }
        super.onDestroyView();
        // Cancelling and nulling loadJob ends work started for this view, and any later check of
        // the field finds no job.
        Job job2 = this.loadJob;
        if (job2 != null) {
            job2.cancel(null);
        }
        this.loadJob = null;
        // Releasing frees the player; nulling the field keeps onPause and onResume from touching a
        // released instance.
        ExoPlayer clientHolder = this.playerHolder;
        if (clientHolder != null) {
            clientHolder.release();
        }
        this.playerHolder = null;
    }

    @Override
    public final void onPause() {
        // Pausing through play-when-ready keeps the player and its position, so onResume continues
        // without building a new player.
        super.onPause();
        ExoPlayer clientHolder = this.playerHolder;
        if (clientHolder != null) {
            clientHolder.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ExoPlayer clientHolder = this.playerHolder;
        if (clientHolder != null) {
            clientHolder.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Observe state changes
        LifecycleOwner groupsOwner = getViewLifecycleOwner();
        // All six collectors follow this pattern: a view-model flow gated by the view lifecycle,
        // paired with an updater that holds this fragment, and launched in the view lifecycle
        // owner's scope so it is tied to this view instance.
        Lifecycles.launchIn(
                new CatchingFlow(
                        FlowUtils.flowWithLifecycle(getViewModel().getGroups(), groupsOwner.getLifecycle()),
                        new GroupUpdater(this, null)
                ),
                LifecycleScopes.scopeOf(getViewLifecycleOwner())
        );
        LifecycleOwner channelsOwner = getViewLifecycleOwner();
        Lifecycles.launchIn(
                new CatchingFlow(
                        FlowUtils.flowWithLifecycle(getViewModel().getChannelsInGroup(), channelsOwner.getLifecycle()),
                        new ChannelUpdater(this, null)
                ),
                LifecycleScopes.scopeOf(getViewLifecycleOwner())
        );
        LifecycleOwner epgOwner = getViewLifecycleOwner();
        Lifecycles.launchIn(
                new CatchingFlow(
                        FlowUtils.flowWithLifecycle(getViewModel().getEpgForChannel(), epgOwner.getLifecycle()),
                        new ProgramListSyncAction(this, null)
                ),
                LifecycleScopes.scopeOf(getViewLifecycleOwner())
        );
        LifecycleOwner selectedOwner = getViewLifecycleOwner();
        Lifecycles.launchIn(
                new CatchingFlow(
                        FlowUtils.flowWithLifecycle(getViewModel().getSelectedChannel(), selectedOwner.getLifecycle()),
                        new ChannelInfoUpdater(this, null)
                ),
                LifecycleScopes.scopeOf(getViewLifecycleOwner())
        );
        LifecycleOwner currentOwner = getViewLifecycleOwner();
        Lifecycles.launchIn(
                new CatchingFlow(
                        FlowUtils.flowWithLifecycle(getViewModel().getCurrentProgram(), currentOwner.getLifecycle()),
                        new NowPlayingUpdate(this, null)
                ),
                LifecycleScopes.scopeOf(getViewLifecycleOwner())
        );
        LifecycleOwner nextOwner = getViewLifecycleOwner();
        Lifecycles.launchIn(
                new CatchingFlow(
                        FlowUtils.flowWithLifecycle(getViewModel().getNextProgram(), nextOwner.getLifecycle()),
                        new NextProgramUpdater(this, null)
                ),
                LifecycleScopes.scopeOf(getViewLifecycleOwner())
        );

        // Registered after the collectors start; onDestroyView removes it.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(this.visibilityListener);
        // Posting defers FragmentAction 25 until the view's message queue runs it, after this
        // method has returned.
        view.post(new FragmentAction(this, 25));
    }

    // ===== UI Helpers =====

    public final void scrollToSelectedGroup() {
        // With no groups, lastIndex is -1 and the upper bound is raised to 0, so the scroll
        // targets position 0. With 5 groups and selectedIndex 7, the target is clamped to 4.
        RecyclerView recyclerView = this.groupList;
        int lastIndex = this.groupAdapter.groups.size() - 1;
        // Clamp the selected index into the valid range of the group list
        IntStreamPipeline.scrollToPosition(recyclerView,
                FlowUtils.coerceIn(this.groupAdapter.selectedIndex, 0, lastIndex < 0 ? 0 : lastIndex), 2);
    }

    /**
     * Scrolls to the row whose channel matches the selected one on both sourceId and streamId.
     * With no selection, or no matching row, it scrolls to row 0.
     */
    public final void scrollToSelectedChannel() {
        Object val = getViewModel().getSelectedChannel().getValue();
        int indexOf = -1;
        if (val != null) {
            // The cast requires getRows to return an ArrayList; rows are scanned in order and the
            // first match ends the search.
            Iterator it = ((ArrayList) this.channelAdapter.getRows()).iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                IptvChannel channel = (IptvChannel) next;
                // sourceId is compared with == and streamId with areEqual; both must match, so a
                // stream id shared by channels of different sources does not count.
                if (channel.getSourceId() == ((IptvChannel) val).getSourceId()) {
                    if (IntStreamPipeline.areEqual(channel.getStreamId(), ((IptvChannel) val).getStreamId())) {
                        indexOf = i;
                        break;
                    }
                }
                i++;
            }
        }
        int intValue = indexOf;
        // Example: a selection in the third row gives 2, while a selection missing from the list
        // leaves -1, which becomes 0.
        if (intValue < 0) {
            intValue = 0;
        }
        RecyclerView recyclerView = this.channelList;
        IntStreamPipeline.scrollToPosition(recyclerView, intValue, 2);
    }
}
