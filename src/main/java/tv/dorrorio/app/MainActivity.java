/*
 * Hosts the single IptvFragment in the content area and turns remote-control input into fragment
 * actions. Each key down is timestamped. The first press of a key mapped by the remote-button
 * store is routed to search, tabs, the profile button or a manual sync. A D-pad press that arrives
 * with no focused view only restores focus. Dependencies are lazy holders filled through
 * MainActivityInitializer by index. Playback can be resumed from an intent extra both at creation
 * and when a new intent arrives, and starting or stopping the activity launches work on the
 * application's scope only for an authenticated user.
 */
package tv.dorrorio.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import tv.dorrorio.app.ui.viewmodel.IptvViewModel;

import app.core.ActivityLifecycleWaiter;
import app.core.AuthRepository;
import app.core.Breadcrumbs;
import app.core.Builders;
import app.core.CoroutineUtils;
import app.core.FocusRestorer;
import app.core.IntRanges;
import app.core.IptvFragment;
import app.core.LifecycleScopes;
import app.core.Logger4;
import app.core.MainActivityInitializer;
import app.core.MainActivityPrefetchJob;
import app.core.MainActivityStartupJob;
import app.core.ButtonAction;
import app.core.CloudSyncManager;
import app.core.SettingsSyncer;
import app.core.WatchHistoryStore;
import app.core.RemoteButtonKey;
import app.core.RemoteButtonStore;
import app.core.ResumeSeriesPlayback;
import app.core.ScreenInfo;
import app.core.SyncManager;
import kotlin.Lazy;
import app.core.WatchStore;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

/**
 * Main activity. Hosts the IPTV fragment.
 */
public final class MainActivity extends WatchStore {

    /**
     * Always 0; it is assigned in the static initializer below.
     */
    public static final int DEFAULT_INDEX;

    /** Set by LoginActivity's "Skip": the app runs with local data only. */
    public static final String EXTRA_SKIPPED_LOGIN = "skipped_login";

    /**
     * Each SYNCHRONIZED holder builds its value once, on the first getValue(), even if threads
     * race; the integer picks which dependency MainActivityInitializer supplies.
     */
    public final Lazy<SyncManager> syncController = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new MainActivityInitializer(this, 0));
    public final Lazy<RemoteButtonStore> keyMapper = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new MainActivityInitializer(this, 1));
    public final Lazy<AuthRepository> settings = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new MainActivityInitializer(this, 2));
    public final Lazy<CloudSyncManager> syncCoordinator = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new MainActivityInitializer(this, 3));
    public final Lazy<WatchHistoryStore> sessionState = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new MainActivityInitializer(this, 4));
    public final Lazy<SettingsSyncer> libraryStore = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new MainActivityInitializer(this, 5));
    /**
     * Unlike the holders above, this one uses LazyThreadSafetyMode.NONE, so keep its reads on the main thread.
     */
    public final Lazy<IptvViewModel> iptvViewModel = CoroutineUtils.lazy(LazyThreadSafetyMode.NONE, new MainActivityInitializer(this, 6));

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        // Every Context this activity uses comes from the wrapped base, so the wrapping has to
        // happen here, before onCreate.
        super.attachBaseContext(IntRanges.wrap(newBase));
    }

    /**
     * Routes mapped remote buttons to the IPTV fragment and restores lost
     * focus before a D-pad press is dispatched.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Action 0 is ACTION_DOWN; the code and uptime of every key down go into shared static
        // fields, including repeats and keys handled below.
        if (event.getAction() == 0) {
            CoroutineUtils.lastKeyCode = event.getKeyCode();
            CoroutineUtils.lastKeyTime = SystemClock.uptimeMillis();
        }
        // Only the first down of a press is mapped, so holding a key does not retrigger an action;
        // repeats fall through to normal dispatch or the focus check.
        if (event.getAction() == 0 && event.getRepeatCount() == 0) {
            // Looks the key up in the BROWSE context; NONE means unmapped, and the event continues
            // to the focus check and the framework.
            ButtonAction action = ((RemoteButtonStore) ((Lazy) keyMapper).getValue()).resolveAction(RemoteButtonKey.BROWSE, event.getKeyCode());
            if (action != ButtonAction.NONE) {
                // The fragment is found by its container id, android.R.id.content, where onCreate
                // places it.
                Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
                IptvFragment iptvFragment = fragment instanceof IptvFragment ? (IptvFragment) fragment : null;
                if (iptvFragment != null) {
                    // Branches use the enum's ordinal, so reordering the ButtonAction constants
                    // changes which branch each action reaches.
                    switch (action.ordinal()) {
                        case 1:
                            iptvFragment.openSearch();
                            // Falls out of the switch to the return below, which also consumes the
                            // event.
                            break;
                        case 2:
                            iptvFragment.selectTab(0);
                            return true;
                        case 3:
                            iptvFragment.selectTab(1);
                            return true;
                        case 4:
                            iptvFragment.selectTab(2);
                            return true;
                        case 5:
                            iptvFragment.selectTab(3);
                            return true;
                        case 6:
                            // When access is denied the key is still consumed, with no tab change.
                            if (iptvFragment.getAccessPolicy().isAllowed()) {
                                iptvFragment.selectTab(4);
                                return true;
                            }
                            break;
                        case 7: {
                            View view = iptvFragment.profileBtn;
                            // profileBtn is late-initialized; pressing this key before the
                            // fragment has set it throws UninitializedPropertyAccessException.
                            if (view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("profileBtn");
                                throw null;
                            }
                            view.performClick();
                            return true;
                        }
                        case 8:
                            Context context = iptvFragment.requireContext();
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(context, "Syncing…", 0).show();
                            // The fragment's SyncManager is the same Koin single as this activity's.
                            ((SyncManager) ((Lazy) this.syncController).getValue()).startSync(true);
                            return true;
                        default:
                            break;
                    }
                }
                // A mapped key is consumed even when the content is not an IptvFragment or the
                // action has no branch, so it never reaches the focused view.
                return true;
            }
        }
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            // Key codes 19 to 22 are D-pad up, down, left and right; the check applies only when
            // no view in the window holds focus.
            if ((keyCode == 19 || keyCode == 20 || keyCode == 21 || keyCode == 22) && getCurrentFocus() == null) {
                // If focus already counts as restored, the restorer is not called again, but the
                // press is still swallowed.
                if (!CoroutineUtils.isFocusRestored()) {
                    FocusRestorer restorer = CoroutineUtils.focusRestorer;
                    if (restorer == null) {
                        // With no restorer registered, the press goes to normal dispatch.
                        return super.dispatchKeyEvent(event);
                    }
                    restorer.invoke();
                }
                Log.i("DorroRioPerf", "focus was lost — restored before " + KeyEvent.keyCodeToString(event.getKeyCode()));
                // The press that triggered restoring is consumed, so it does not also move the
                // newly restored focus.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Resumes playback when the intent carries a resume_stream_url extra;
     * the extra is removed so it is handled only once.
     */
    public final void resumeStreamFromIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String streamUrl = intent.getStringExtra("resume_stream_url");
        if (streamUrl != null) {
            // Removing the extra before launching means the same Intent, which getIntent() returns
            // again after recreation, does not resume playback twice.
            intent.removeExtra("resume_stream_url");
            // Runs in the activity's lifecycle scope rather than the application scope used in
            // onStart and onStop.
            Builders.launch(LifecycleScopes.getLifecycleScope(this), null, new ResumeSeriesPlayback(this, streamUrl, null), 3);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Screen size and type are recomputed after rotation, resizing and similar changes,
        // replacing the shared instance.
        ScreenInfo.instance = Logger4.create(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Breadcrumbs.logScreen("MainActivity");
        resumeStreamFromIntent(getIntent());
        // The shared ScreenInfo is created on first use and kept until a configuration change
        // replaces it.
        ScreenInfo info = ScreenInfo.instance;
        if (info == null) {
            info = Logger4.create(this);
            ScreenInfo.instance = info;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("screen_class", info.deviceType.name());
        // Crash reports get the shorter screen side; for a 960 by 540 screen the key is "540".
        int shortSide = Math.min(info.width, info.height);
        String shortSideText = Integer.toString(shortSide);
        FirebaseCrashlytics.getInstance().setCustomKey("screen_short_dp", shortSideText);
        // Reading through iptvViewModel creates the view model here, on the main thread, which its
        // NONE lazy mode needs.
        Map dashboardVod = (Map) ((IptvViewModel) ((Lazy) this.iptvViewModel).getValue()).getDashboardVod().getValue();
        Map vodCategories = (Map) ((IptvViewModel) ((Lazy) this.iptvViewModel).getValue()).getVodCategories().getValue();
        // A fresh fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and replacing it would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new IptvFragment()).commit();
        }
        Builders.launch(LifecycleScopes.getLifecycleScope(this), null, new ActivityLifecycleWaiter(this, null), 3);
        View content = findViewById(android.R.id.content);
        // The content keeps clear of the system bars (none on most TVs).
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returning CONSUMED stops the insets from reaching child views, so only the content
            // root is padded.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newest intent, including after later recreation.
        setIntent(intent);
        resumeStreamFromIntent(intent);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ((SyncManager) ((Lazy) this.syncController).getValue()).startSync(false);
        if (((AuthRepository) ((Lazy) this.settings).getValue()).isAuthenticated()) {
            // DorroRioApp.instance is set in the Application's onCreate, which runs before any
            // activity is created.
            DorroRioApp app = DorroRioApp.instance;
            MainActivityStartupJob job = new MainActivityStartupJob(this, null);
            // Launched on the application's supervisor scope, so the job is not tied to this
            // activity, and a failure in it does not cancel sibling jobs.
            Builders.launch(app.scope, null, job, 3);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (((AuthRepository) ((Lazy) this.settings).getValue()).isAuthenticated()) {
            DorroRioApp app = DorroRioApp.instance;
            // Also on the application scope, so this work can continue after the activity has
            // stopped or been destroyed.
            MainActivityPrefetchJob job = new MainActivityPrefetchJob(this, null);
            Builders.launch(app.scope, null, job, 3);
        }
    }
}
