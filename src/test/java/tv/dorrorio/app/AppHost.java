package tv.dorrorio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a run, with Robolectric as the Android host: the launcher, the activities it starts,
 * steps as a user gives them, and the screen as text. StartApp (the start command) and the job tests run
 * the app through it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app's own packages are instrumented so that their System.currentTimeMillis() reads the host's
// clock, the one the main looper runs on: `wait` steps move both alike.
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", instrumentedPackages = {"app.core", "tv.dorrorio.app"})
public abstract class AppHost {

    /** Virtual time the looper moves on by between two short real sleeps, so background threads keep up. */
    private static final long SLICE_MS = 20;

    /** Time a key, text or click step lets pass, so the screen draws its answer as a user would see it. */
    private static final long STEP_MS = 100;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File outDir = new File("target/start");
    private static Process server;
    private int toastsSeen;
    private boolean pngBroken;

    /** Up before Robolectric creates the application, so the app finds it from its first line on. */
    @BeforeClass
    public static void startServer() throws Exception {
        File dir = new File("stubs/server");
        if (!dir.isDirectory()) {
            System.out.println("== no stubs/server: running without the stand-in server");
            return;
        }
        server = runServer(dir);
    }

    /** Creates nothing new: the application is Robolectric's; launches the launcher activity (or the -Duri link). */
    protected void launchApp(String uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName() + " created");
        outDir.mkdirs();
        // Frames are drawn as the clock reaches them, instead of each frame moving the clock on by itself,
        // so the clock only moves with the steps.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // That clock starts in 1970; it starts at today's time instead, as the stand-in server's guide
        // (programmes around its own time) and the app's windows of "now" must agree.
        long wall = java.time.Instant.now().toEpochMilli();
        clockShift = wall - android.os.SystemClock.uptimeMillis();
        android.os.SystemClock.setCurrentTimeMillis(wall);
        // A TV has no touch screen: its windows start out of touch mode, so the D-pad reaches every focusable view.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        pointServicesAtStandIn(app);
        // The TV is online (Wi-Fi with internet), as the login screen checks before it signs in.
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.engage.BIND_APP_ENGAGE_SERVICE").setPackage("com.android.vending"),
                new android.content.ComponentName("com.android.vending", "EngageService"), engageService);
        Intent first = launcherIntent(app);
        if (uri != null && !uri.isEmpty()) {
            // Opened from a link (a home-screen "continue watching" card), as the launcher's VIEW filter allows.
            first.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(uri));
        }
        try {
            launch(first);
            settle(500);
        } catch (Throwable t) {
            // The app failed to start: say how, on the screen's output, then end the run.
            System.out.println("!! start failed: " + t);
            t.printStackTrace(System.out);
            throw t;
        }
        show("start");
    }

    /**
     * The TV's Play Store, as far as the app talks to it: its Engage service (the home screen's "continue watching"
     * row) answers each request with an empty result, and the run prints what came: a publish with its titles and
     * positions, or a delete.
     */
    private final android.os.Binder engageService = new android.os.Binder() {
        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
            data.enforceInterface("com.google.android.engage.protocol.IAppEngageService");
            android.os.Bundle request = data.readInt() != 0 ? android.os.Bundle.CREATOR.createFromParcel(data) : new android.os.Bundle();
            android.os.IBinder callback = data.readStrongBinder();
            StringBuilder titles = new StringBuilder();
            android.os.Bundle clusters = request.getBundle("clusters_v2");
            if (clusters != null) {
                for (android.os.Bundle cluster : clusters.<android.os.Bundle>getParcelableArrayList("A")) {
                    for (android.os.Bundle entity : cluster.getBundle("A").<android.os.Bundle>getParcelableArrayList("C")) {
                        android.os.Bundle video = entity.getBundle("A");
                        titles.append(" \"").append(video.getString("B")).append("\" at ").append(video.getLong("C") / 1000).append(" s");
                    }
                }
            }
            System.out.println("== home screen, continue watching: " + (code == 1 ? "publish" + titles : code == 3 ? "delete" : "request " + code));
            android.os.Parcel answer = android.os.Parcel.obtain();
            answer.writeInt(1);
            new android.os.Bundle().writeToParcel(answer, 0);
            try {
                callback.transact(1, answer, null, android.os.IBinder.FLAG_ONEWAY);
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            } finally {
                answer.recycle();
            }
            return true;
        }
    };

    /**
     * The outside services' address settings (TMDB, weather and place search, sports, trackers) point at the
     * stand-in server when it runs; the sources' addresses are typed in source setup as a user does.
     */
    private static void pointServicesAtStandIn(Application app) {
        String url = System.getProperty("stub.url");
        if (url == null) {
            return;
        }
        app.getSharedPreferences("tmdb", 0).edit().putString("api_base", url + "/3").putString("image_base", url + "/t/p/").commit();
        app.getSharedPreferences("clock_weather", 0).edit().putString("weather_api", url).putString("geocode_api", url).commit();
        app.getSharedPreferences("sports_follow", 0).edit().putString("api_base", url).commit();
        System.setProperty("supabase.url", url);
        app.getSharedPreferences("endpoints", 0).edit().putString("trakt_base", url + "/trakt").putString("simkl_base", url + "/simkl")
                .putString("anilist_base", url + "/anilist").putString("anilist_graphql_base", url + "/anilist-graphql")
                .putString("ipify_base", url + "/ip").commit();
    }

    private int stepCount;

    /** How far launchApp moved the clock on; the screen's t= is counted without it. */
    private long clockShift;

    /** Runs lines as steps, numbered on from the last one. */
    protected void steps(String... lines) throws Exception {
        for (String line : lines) {
            run(++stepCount, line);
        }
    }

    /** Each test's application starts Koin anew. */
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.INSTANCE.stopKoin();
    }

    /** One step as a line of a steps file, then the activities it started, then the screen. */
    protected void run(int n, String line) throws Exception {
        System.out.println();
        System.out.println("## step " + n + ": " + line);
        if (line.startsWith("until ") && screen.contains(line.substring(6).trim())) {
            afterFrame();
            return; // the screen shown last holds it (its toast too)
        }
        try {
            step(line);
        } catch (Throwable t) {
            System.out.println("!! step failed: " + t);
            t.printStackTrace(System.out);
        }
        followStarts();
        show(String.format("step-%02d", n));
    }

    /** The stand-in server goes down with the run. */
    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.destroy();
            try {
                server.waitFor(5, TimeUnit.SECONDS); // its port is free again for the next class
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- the host's part: the launcher, started activities, finished ones

    private Intent launcherIntent(Application app) {
        String override = System.getProperty("launcher");
        if (override != null && !override.isEmpty()) {
            return new Intent(Intent.ACTION_MAIN).setClassName(app, override).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String category : new String[]{"android.intent.category.LEANBACK_LAUNCHER", Intent.CATEGORY_LAUNCHER}) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (!found.isEmpty()) {
                return main.setClassName(app, found.get(0).activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        throw new IllegalStateException("the manifest names no launcher activity");
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== launch " + type.getSimpleName());
        ActivityController<? extends Activity> below = top();
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
        stack.add(next);
        next.setup();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
            // Android hides a stopped activity's window (ActivityThread.updateVisibility), so the screen is the top one's.
            below.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        reapFinished();
    }

    /** Launches each activity started since the last look, and takes finished ones off the stack. */
    private void followStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int guard = 0; guard < 20; guard++) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                reapFinished();
                return;
            }
            if (started.getComponent() == null) {
                System.out.println("== not an activity of the app, ignored: " + started);
                continue;
            }
            launch(started);
            settle(0);
        }
    }

    private void reapFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                System.out.println("== finished " + c.get().getClass().getSimpleName());
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (i == stack.size() && i > 0) {
                    ActivityController<? extends Activity> back = stack.get(i - 1);
                    back.restart().start().resume().visible();
                }
            }
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // ---- steps

    private void step(String line) throws Exception {
        int sp = line.indexOf(' ');
        String verb = sp < 0 ? line : line.substring(0, sp);
        String arg = sp < 0 ? "" : line.substring(sp + 1).trim();
        switch (verb) {
            case "key":
                key(arg);
                settle(STEP_MS);
                break;
            case "text":
                type(arg);
                settle(STEP_MS);
                break;
            case "click":
                click(arg);
                settle(STEP_MS);
                break;
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "until":
                settleUntil(() -> text().contains(arg));
                break;
            case "link":
                // The launcher activity opened from a link while the app runs, as a home-screen "continue watching" card does.
                launch(launcherIntent(RuntimeEnvironment.getApplication()).setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(arg)));
                settle(STEP_MS);
                break;
            case "shot":
                png(arg);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + verb + " (key, text, click, wait, until, link, shot)");
        }
    }

    private void key(String name) {
        String upper = name.toUpperCase();
        int code = KeyEvent.keyCodeFromString(upper.startsWith("KEYCODE_") ? upper : "KEYCODE_" + upper);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("no such key: " + name);
        }
        Activity activity = top().get();
        View decor = activity.getWindow().getDecorView();
        // Robolectric answers Activity.getCurrentFocus() from a field of its shadow, not from the window, so it
        // is null unless set: set it to the window's focus, as MainActivity restores the focus when it finds none.
        shadowOf(activity).setCurrentFocus(decor.findFocus());
        long now = android.os.SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        if (!dispatch(activity, down)) {
            // Nothing took the key: move the focus as the view root does for the arrows and tab.
            navigate(decor, code);
        }
        dispatch(activity, new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, code, 0));
    }

    /** The topmost dialog still shown (the latest one may be closed while the one under it stays). */
    private static android.app.Dialog shownDialog() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A shown dialog gets the key before the activity under it. */
    private static boolean dispatch(Activity activity, KeyEvent event) {
        android.app.Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.dispatchKeyEvent(event);
        }
        return activity.dispatchKeyEvent(event);
    }

    private static void navigate(View decor, int code) {
        android.app.Dialog dialog = shownDialog();
        if (dialog != null) {
            decor = dialog.getWindow().getDecorView();
        }
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            case KeyEvent.KEYCODE_TAB: direction = View.FOCUS_FORWARD; break;
            default: return;
        }
        View focused = decor.findFocus();
        if (focused == null) {
            decor.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    private void type(String text) {
        View focused = top().get().getWindow().getDecorView().findFocus();
        List<View> roots = windows();
        for (View root : roots) {
            View f = root.findFocus();
            // The focused window, or the topmost one (a dialog's window may not report focus here).
            if (f instanceof EditText && (root.hasWindowFocus() || root == roots.get(roots.size() - 1))) {
                focused = f;
            }
        }
        if (!(focused instanceof EditText)) {
            throw new IllegalStateException("the focused view is no text field: " + describe(focused));
        }
        EditText field = (EditText) focused;
        Editable editable = field.getText();
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        editable.replace(start, end, text);
    }

    private void click(String text) {
        View hit = null;
        List<View> roots = windows();
        // The topmost window first (dialogs are added after their activity), exact text before a part of it.
        for (boolean exact : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0 && hit == null; i--) {
                hit = find(roots.get(i), text, exact);
            }
            if (hit != null) {
                break;
            }
        }
        if (hit == null) {
            throw new IllegalStateException("no shown view shows \"" + text + "\"");
        }
        // A row of a list (a dialog's choices) is picked, as OK on it picks it.
        for (View row = hit; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        View target = hit;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isClickable()) {
            target = hit;
        }
        // Selecting a view on a TV focuses it first (a text field takes the typing that follows).
        if (target.isFocusable()) {
            target.requestFocus();
        }
        target.performClick();
    }

    private View find(View v, String text, boolean exact) {
        if (!shown(v)) {
            return null;
        }
        String t = label(v);
        if (t != null && (exact ? t.trim().equals(text) : t.contains(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text, exact);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Runs the main looper for ms of virtual time, sleeping a little real time in between for the other threads. */
    private void settle(long ms) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long done = 0;
        do {
            long slice = Math.min(SLICE_MS, ms - done);
            loop(main::idle);
            Thread.sleep(5);
            loop(main::idle);
            if (slice > 0) {
                loop(() -> main.idleFor(Duration.ofMillis(slice)));
                done += slice;
            }
            followStarts();
        } while (done < ms);
    }

    /** Runs the main looper's due work, and finishes an Activity.recreate() that it began (see finishRecreate). */
    private void loop(Runnable work) {
        try {
            work.run();
        } catch (NullPointerException e) {
            if (Stream.of(e.getStackTrace()).noneMatch(f -> f.getClassName().equals(ActivityController.class.getName())
                    && f.getMethodName().equals("recreate"))) {
                throw e;
            }
            finishRecreate();
        }
    }

    /**
     * Activity.recreate() has Robolectric's controller destroy the activity and put a new one in its place; it stops
     * at the new window's focus, because that window has not drawn its first frame (the host draws frames only as
     * the clock reaches them). Draws it, then gives the window focus as Android does, so the recreated activity is
     * the one shown and the steps go on with it; one under another goes on stopped.
     */
    private void finishRecreate() {
        for (ActivityController<? extends Activity> c : stack) {
            Activity activity = c.get();
            if (activity.isDestroyed() || activity.getWindow().getDecorView().getViewRootImpl() != null) {
                continue;
            }
            System.out.println("== recreated " + activity.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE_MS));
            if (c == top()) {
                c.windowFocusChanged(true).topActivityResumed(true);
            } else {
                c.pause().stop();
                activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /** Real time a wait for a condition may take, however slow the machine (background threads run in real time). */
    private static final long UNTIL_LIMIT_MS = 20_000;

    /** Settles in short slices until done holds (or UNTIL_LIMIT_MS of real time pass). */
    private void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + UNTIL_LIMIT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                System.out.println("!! still not so after " + UNTIL_LIMIT_MS / 1000 + " s");
                return;
            }
            settle(SLICE_MS);
        }
        afterFrame();
    }

    /**
     * Lets the next frame run: what a change posts waits behind the frame that draws it (the Choreographer
     * follows the clock), so a screen that shows the change gets its follow-up before the next step acts, as a
     * user sees it.
     */
    private void afterFrame() throws Exception {
        settle(SLICE_MS);
    }

    /** A step that lets the app run until the screen (read as `screen`) or other state makes done hold. */
    protected void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        System.out.println();
        System.out.println("## step " + ++stepCount + ": wait for a condition");
        if (done.getAsBoolean()) {
            afterFrame();
            return; // as the screen shown last
        }
        settleUntil(() -> {
            screen = text();
            return done.getAsBoolean();
        });
        show(String.format("step-%02d", stepCount));
    }

    // ---- the screen as text

    /** The last screen shown, as text (one view a line), with the latest new toast. */
    protected String screen = "";

    private void show(String png) {
        screen = text();
        toastsSeen = ShadowToast.shownToastCount();
        System.out.print(screen);
        png(png);
    }

    /** The screen as text, with the latest toast if one was shown since the last screen. */
    private String text() {
        StringBuilder text = new StringBuilder();
        ActivityController<? extends Activity> top = top();
        text.append("-- screen: " + (top == null ? "(no activity)" : top.get().getClass().getSimpleName())
                + "   [t=" + (android.os.SystemClock.uptimeMillis() - clockShift) + " ms, stack: " + stack.stream().map(c -> c.get().getClass().getSimpleName()).collect(Collectors.joining(" > ")) + "]").append('\n');
        for (View root : windows()) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            text.append("   window " + root.getClass().getSimpleName() + (root.hasWindowFocus() ? " [has focus]" : "")).append('\n');
            View content = root.findViewById(android.R.id.content);
            print(content != null ? content : root, 2, text);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            // Only the latest of the toasts shown since the last screen is on view now.
            text.append("   toast \"" + ShadowToast.getTextOfLatestToast() + "\"").append('\n');
        }
        return text.toString();
    }

    private void print(View v, int depth, StringBuilder text) {
        if (!shown(v)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(describe(v));
        text.append(sb).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1, text);
            }
        }
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private static String label(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                return t.toString();
            }
        }
        if (v instanceof EditText && ((EditText) v).getHint() != null) {
            return ((EditText) v).getHint().toString();
        }
        CharSequence d = v.getContentDescription();
        return d == null ? null : d.toString();
    }

    private static String describe(View v) {
        if (v == null) {
            return "(nothing)";
        }
        StringBuilder sb = new StringBuilder(v.getClass().getSimpleName().isEmpty() ? v.getClass().getName() : v.getClass().getSimpleName());
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(" \"").append(t.toString().replace("\n", "\\n")).append('"');
            }
            CharSequence hint = ((TextView) v).getHint();
            if (v instanceof EditText && hint != null && hint.length() > 0) {
                sb.append(" hint=\"").append(hint).append('"');
            }
        } else if (v.getContentDescription() != null) {
            sb.append(" desc=\"").append(v.getContentDescription()).append('"');
        }
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            ProgressBar p = (ProgressBar) v;
            sb.append(" ").append(p.getProgress()).append('/').append(p.getMax());
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() == null) {
            sb.append(" (empty)");
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) {
            sb.append(" [checked]");
        }
        if (v.isSelected()) {
            sb.append(" [selected]");
        }
        if (!v.isEnabled()) {
            sb.append(" [disabled]");
        }
        if (v.getAlpha() < 1f) {
            sb.append(String.format(" alpha=%.2f", v.getAlpha()));
        }
        if (v.isFocused()) {
            sb.append(" [focused]");
        }
        return sb.toString();
    }

    /** The root views of the shown windows (activity, dialogs, popups), bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void png(String name) {
        if (pngBroken) {
            return;
        }
        try {
            View root = null;
            for (View w : windows()) {
                if (w.getVisibility() == View.VISIBLE && w.getWidth() > 0) {
                    root = root == null ? w : root;
                }
            }
            if (root == null) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Dialogs are drawn over the activity where they sit.
            for (View w : windows()) {
                if (w.getVisibility() != View.VISIBLE || w.getWidth() == 0) {
                    continue;
                }
                // Robolectric leaves every window at 0,0: place it by its gravity, as the window manager does.
                android.graphics.Rect at = new android.graphics.Rect();
                ViewGroup.LayoutParams lp = w.getLayoutParams();
                if (w != root && lp instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                    Gravity.apply(wlp.gravity == 0 ? Gravity.CENTER : wlp.gravity, w.getWidth(), w.getHeight(),
                            new android.graphics.Rect(0, 0, root.getWidth(), root.getHeight()), wlp.x, wlp.y, at);
                    if ((wlp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        canvas.drawColor(Math.round(wlp.dimAmount * 255) << 24);
                    }
                }
                canvas.save();
                canvas.translate(at.left, at.top);
                w.draw(canvas);
                canvas.restore();
            }
            File file = new File(outDir, name + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   png " + file.getPath());
        } catch (Throwable t) {
            pngBroken = true;
            System.out.println("   (no PNG: native graphics failed here: " + t + ")");
        }
    }

    // ---- the stand-in server of stubs/

    private static Process runServer(File dir) throws Exception {
        List<File> sources;
        try (Stream<java.nio.file.Path> walk = Files.walk(dir.toPath())) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).map(java.nio.file.Path::toFile).collect(Collectors.toList());
        }
        File main = sources.stream().filter(f -> f.getName().equals("StubServer.java")).findFirst()
                .orElseThrow(() -> new IllegalStateException("stubs/server has no StubServer.java"));
        File classes = new File("target/stub-server");
        classes.mkdirs();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> args = new ArrayList<>(List.of("-d", classes.getPath(), "-nowarn", "-encoding", "UTF-8"));
        for (File f : sources) {
            args.add(f.getPath());
        }
        if (javac.run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("stubs/server does not compile");
        }
        String pkg = Files.readAllLines(main.toPath()).stream().map(String::trim).filter(l -> l.startsWith("package "))
                .map(l -> l.substring(8, l.indexOf(';')).trim() + ".").findFirst().orElse("");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // -Dstub.port fixes the port (a steps file can then type the stand-in's address); else any free one. The
        // run sets stub.port to the port in use, so the asked one is kept aside for the next test class.
        String fixed = System.getProperty("stub.port.asked", System.getProperty("stub.port", "0"));
        System.setProperty("stub.port.asked", fixed);
        Process server = new ProcessBuilder(java, "-cp", classes.getPath(), pkg + "StubServer", new File(dir, "data").getPath(), fixed)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String port = null;
        String line;
        while ((line = out.readLine()) != null) {
            System.out.println("   [stubs] " + line);
            if (line.startsWith("STUB_PORT=")) {
                port = line.substring("STUB_PORT=".length()).trim();
                break;
            }
        }
        if (port == null) {
            server.waitFor(5, TimeUnit.SECONDS);
            throw new IllegalStateException("the stand-in server ended without printing STUB_PORT=");
        }
        Thread pump = new Thread(() -> {
            try {
                String l;
                while ((l = out.readLine()) != null) {
                    System.out.println("   [stubs] " + l);
                }
            } catch (Exception ignored) {
                // The server went down with the run.
            }
        }, "stubs-output");
        pump.setDaemon(true);
        pump.start();
        System.setProperty("stub.port", port);
        System.setProperty("stub.url", "http://127.0.0.1:" + port);
        System.out.println("== stand-in server on http://127.0.0.1:" + port);
        return server;
    }
}
