/*
 * Builds the splash screen in code: a full-screen gradient with a centered column holding the
 * logo, a thin progress bar and two status lines, all of which fade in after layout. Its
 * dependencies are lazy Koin lookups selected by index through SplashActivityInitializer. onCreate
 * ends by launching SplashTimingCoroutine with the start time on the lifecycle scope.
 * getSyncManager exposes the sync to wait for, and onSyncState moves the bar as sync states
 * arrive.
 */
package tv.dorrorio.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.core.AuthRepository;
import app.core.Builders;
import app.core.CloudSyncManager;
import app.core.CoroutineUtils;
import app.core.DatabaseProvider;
import app.core.IntRanges;
import app.core.LifecycleScopes;
import app.core.ListUtils;
import app.core.ParentalControl;
import app.core.AppPreferences;
import app.core.ProfileRepository;
import app.core.SplashActivityInitializer;
import app.core.SplashTimingCoroutine;
import app.core.SyncManager;
import app.core.SyncServices;
import app.core.SyncState;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

/**
 * Minimal launcher activity shown during startup.
 */
public final class SplashActivity extends ComponentActivity {

    /**
     * Null until onCreate builds the layout; onSyncState dereferences progressBar, so it must not
     * be called earlier.
     */
    public ImageView logo;
    public ProgressBar progressBar;
    public TextView statusText;
    public TextView subStatusText;

    // Koin's by inject(): each is resolved from the container on first use.
    public final Lazy<AppPreferences> prefs = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 0));
    public final Lazy<DatabaseProvider> appSettings = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 1));
    public final Lazy<SyncServices> libraryRepo = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 2));
    public final Lazy<AuthRepository> syncStatus = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 3));
    public final Lazy<CloudSyncManager> startupTimer = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 4));
    public final Lazy<SyncManager> session = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 5));
    public final Lazy<ProfileRepository> preloader = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 6));
    public final Lazy<ParentalControl> navigator = CoroutineUtils.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SplashActivityInitializer(this, 7));

    /**
     * Always 0.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        // Wrapped before onCreate so the splash's resources come from the same kind of base as
        // MainActivity's.
        super.attachBaseContext(IntRanges.wrap(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Position counter for the staggered fade loop below.
        int i = 0;
        super.onCreate(savedInstanceState);
        // Hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Scale from dp to pixels; at density 2.0 the 300 dp logo is 600 px square.
        float sf = getResources().getDisplayMetrics().density;
        // Root — background paints directly behind the column.
        FrameLayout root = new FrameLayout(this);
        root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-16119278, -16448240, -16777216}));
        // -1 is MATCH_PARENT, so the gradient fills the window.
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Content column, centered.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // -2 is WRAP_CONTENT; the column sizes to its children and sits in the frame's center.
        column.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        // Logo — starts slightly scaled down and transparent, animated in below.
        int d2 = (int) (300 * sf);
        logo = new ImageView(this);
        logo.setImageResource(R.drawable.dorrorio_logo_text);
        logo.setLayoutParams(new LinearLayout.LayoutParams(d2, d2));
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setScaleX(0.85f);
        logo.setScaleY(0.85f);
        logo.setAlpha(0f);
        column.addView(logo);
        // Progress bar — determinate, thin, brand purple.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 makes progress a percentage, the scale onSyncState uses when it sets
        // 100 on completion.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(false);
        progressBar.setProgressTintList(ColorStateList.valueOf(0xFF9333FF));
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(0x22FFFFFF));
        // 280 by 3 dp; at density 1.5 that is 420 by 4 px, since the int cast drops the 0.5.
        LinearLayout.LayoutParams progParams = new LinearLayout.LayoutParams((int) (280 * sf), (int) (3 * sf));
        progParams.topMargin = (int) (28 * sf);
        progressBar.setLayoutParams(progParams);
        // Invisible until the staggered fade below.
        progressBar.setAlpha(0f);
        column.addView(progressBar);
        // Status text.
        statusText = new TextView(this);
        statusText.setText("Preparing your library");
        statusText.setTextSize(13f);
        statusText.setTextColor(0xFFEEEEEE);
        statusText.setGravity(Gravity.CENTER);
        statusText.setLetterSpacing(0.05f);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-2, -2);
        statusParams.topMargin = (int) (16 * sf);
        statusText.setLayoutParams(statusParams);
        statusText.setAlpha(0f);
        column.addView(statusText);
        // Sub-status text, initially empty.
        subStatusText = new TextView(this);
        // Starts empty, but it still takes its small top margin in the column.
        subStatusText.setText("");
        subStatusText.setTextSize(11f);
        subStatusText.setTextColor(0xFF7777AA);
        subStatusText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(-2, -2);
        subParams.topMargin = (int) (4 * sf);
        subStatusText.setLayoutParams(subParams);
        subStatusText.setAlpha(0f);
        column.addView(subStatusText);
        root.addView(column);
        setContentView(root);
        // Logo animates in immediately; progress block fades in with a stagger.
        logo.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(400L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        // Indexes 0, 1 and 2 give start delays of 300, 380 and 460 ms, and each fade lasts 300 ms,
        // so the sub-status line is fully visible 760 ms after its animation is started.
        for (Object item : ListUtils.listOf(new View[]{progressBar, statusText, subStatusText})) {
            int index = i++;
            // Guards against the counter wrapping negative, which three items cannot reach.
            if (index < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            ((View) item).animate().alpha(1f).setStartDelay(300 + (index * 80)).setDuration(300L).start();
        }
        // Wall-clock start of the splash, handed to the coroutine so elapsed time is measured from
        // this point.
        long startTime = System.currentTimeMillis();
        // Launched on the activity's lifecycle scope, so the work is tied to this activity rather
        // than to the application.
        Builders.launch(LifecycleScopes.getLifecycleScope(this), null, new SplashTimingCoroutine(this, startTime, null), 3);
    }

    /** The sync the splash starts and waits for. */
    public final SyncManager getSyncManager() {
        // The SYNCHRONIZED lazy returns the same instance on every call.
        return session.getValue();
    }

    /** Shows the sync's progress under the logo while the splash waits for it. */
    public final void onSyncState(SyncState state) {
        // Syncing carries its own progress, which the bar clamps to 0..100; Done fills the bar;
        // any other state leaves it as it is.
        if (state instanceof SyncState.Syncing) {
            progressBar.setProgress(((SyncState.Syncing) state).getProgress());
        } else if (state instanceof SyncState.Done) {
            progressBar.setProgress(100);
        }
    }
}
