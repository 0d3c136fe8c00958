/*
 * Robolectric test that the manifest's application starts for real and that its launcher activity
 * shows the splash. It checks the application instance and its Koin container, resolves the
 * launcher intent through the package manager, builds that activity and advances the main looper
 * 700 ms. It then looks for the status text with a recursive search and checks the logo and
 * progress bar. Koin is stopped after each test.
 */
package tv.dorrorio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first job, starting the app: the manifest's application (DorroRioApp) starts for real, then
 * its launcher activity shows the splash with the logo, the progress bar and "Preparing your library".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartupTest {

    @After
    public void stopKoin() {
        // The container is process-wide; the next test's application starts its own.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void launcherShowsSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DorroRioApp);
        assertSame(app, DorroRioApp.instance);
        assertNotNull("onCreate starts the Koin container", GlobalContext.INSTANCE.getOrNull());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first activity matching MAIN with the LAUNCHER category must be the splash.
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main.setClassName(app, found.get(0).activityInfo.name)).setup().get();
        // The progress block fades in 300 ms after the layout, over 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        TextView status = findText(splash.getWindow().getDecorView(), "Preparing your library");
        assertNotNull("the splash shows \"Preparing your library\"", status);
        // 300 ms of delay plus 300 ms of fade is 600 ms, within the 700 ms run above, so the text
        // is fully opaque.
        assertEquals(1f, status.getAlpha(), 0.01f);
        assertNotNull(splash.logo.getDrawable());
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
        assertEquals(100, splash.progressBar.getMax());
    }

    private static TextView findText(View v, String text) {
        // contentEquals compares the whole text, so a view containing more than the searched text
        // does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView hit = findText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // Null when no view in the tree shows exactly the text.
        return null;
    }
}
