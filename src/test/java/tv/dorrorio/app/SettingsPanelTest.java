/*
 * Drives the app through AppHost's launchApp and its steps scripts, whose resulting text the tests
 * search in screen. Each test opens the settings panel with openPanel, works a row with clicks and
 * D-pad keys, then checks the value stored in the app_settings preferences, what the screen shows,
 * or both. pick and shown help where a list dialog or a recreated activity is involved.
 */
package tv.dorrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings panel's rows as a user works them: Skip -> the top bar's profile button -> a row. */
public class SettingsPanelTest extends AppHost {

    private void openPanel() throws Exception {
        launchApp(null);
        // The waits give the main screen, and then the panel after the click on P, time to appear.
        steps("until Skip", "click Skip", "wait 1500", "click P", "wait 500");
    }

    private static SharedPreferences display() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0);
    }

    /** Picks the row showing [label] in the topmost dialog's list, as OK on it would. */
    private void pick(String label) throws Exception {
        // The latest dialog is taken as the topmost; items are matched by substring, so the first
        // item containing label wins.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int i = 0;
        while (!list.getAdapter().getItem(i).toString().contains(label)) {
            i++;
        }
        list.performItemClick(null, i, i);
        steps("wait 300");
    }

    private static Activity shown() {
        // Returns the first resumed activity, which after a recreate is the new instance rather
        // than the one launched; next() throws if none is resumed.
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
    }

    @Test
    public void appearanceColourIsStoredByNameAndTheRecreatedScreenGoesOn() throws Exception {
        openPanel();
        // Eight DPAD_DOWN presses move from the list's first focus before the last DPAD_CENTER
        // chooses, and the assertion expects that entry to be Teal.
        steps("click Appearance", "key DPAD_CENTER", "wait 300", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN",
                "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_CENTER", "wait 500");
        assertEquals("Teal", display().getString("accentName", null));
        // The main screen was recreated in the new colour; it is the one shown, and the panel opens on it again.
        steps("click P", "click About DorroRio", "wait 300");
        // "stack: MainActivity]" in the screen text shows the recreated main screen on top.
        assertTrue(screen, screen.contains("stack: MainActivity]") && screen.contains("Android"));
    }

    @Test
    public void interfaceSizeScalesTheRecreatedScreen() throws Exception {
        openPanel();
        float density = shown().getResources().getDisplayMetrics().density;
        steps("click Appearance");
        pick("Interface size");
        pick("110%");
        assertEquals(110, display().getInt("uiZoom", 100));
        // The density of the new activity is 1.1 times the old, within 0.01; for example, 2.0
        // becomes 2.2.
        assertEquals(density * 1.1f, shown().getResources().getDisplayMetrics().density, 0.01f);
    }

    @Test
    public void displayAndTabsTurnsSportsOff() throws Exception {
        openPanel();
        // One DPAD_DOWN reaches the row that the assertion expects to be the Sports switch.
        steps("click Display & tabs", "key DPAD_DOWN", "key DPAD_CENTER", "wait 500");
        assertFalse(display().getBoolean("showSports", true));
        // The tab bar follows: Back shows all its tabs, Sports no more.
        steps("key BACK");
        assertTrue(screen, screen.contains("TextView \"Movies\"") && !screen.contains("TextView \"Sports\""));
    }

    @Test
    public void networkDnsChoiceIsStoredAsItsIndex() throws Exception {
        openPanel();
        steps("click Network & DNS", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_CENTER", "wait 300");
        // The choice is stored as its position; two DPAD_DOWN presses land on index 2.
        assertEquals(2, display().getInt("dns", 0));
    }

    @Test
    public void errorLogAboutAndSyncNowAnswer() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "error.log");
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            lines.add("problem " + i);
        }
        // Writes 100 lines, "problem 1" to "problem 100", one more than the count the panel is
        // checked to show.
        Files.write(log.toPath(), lines);
        openPanel();
        steps("click Error log", "until problem 100");
        // The last 80 lines; Clear empties the file.
        assertTrue(screen, screen.contains("problem 21\\nproblem 22") && screen.contains("problem 100") && !screen.contains("problem 20\\n"));
        steps("click Clear", "click About DorroRio", "wait 300");
        // Clear leaves the file in place at zero length.
        assertEquals(0, log.length());
        assertTrue(screen, screen.contains("Android"));
        // Back returns to the panel so its Sync Now row can be clicked.
        steps("key BACK", "click Sync Now");
        steps("until toast \"Content refreshed\"");
        assertTrue(screen, screen.contains("toast \"Content refreshed\""));
    }

    @Test
    public void startupPageIsShownWhenThePanelIsReopened() throws Exception {
        openPanel();
        // Two DPAD_DOWN presses and DPAD_CENTER choose the page; Back closes the panel, and
        // clicking P reopens it so its summary can be read.
        steps("click Startup Page", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_CENTER", "wait 500", "key BACK", "wait 300", "click P", "wait 500");
        assertTrue(screen, screen.contains("Opens to Series on launch"));
    }
}
