package tv.dorrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings panel's rows as a user works them: Skip -> the top bar's profile button -> a row. */
public class SettingsPanelTest extends AppHost {

    private void openPanel() throws Exception {
        launchApp(null);
        steps("wait 2000", "click Skip", "wait 1500", "click P", "wait 500");
    }

    private static SharedPreferences display() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0);
    }

    @Test
    public void appearanceColourIsStoredByName() throws Exception {
        openPanel();
        steps("click Appearance", "key DPAD_CENTER", "wait 300", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN",
                "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_CENTER", "wait 500");
        assertEquals("Teal", display().getString("accentName", null));
    }

    @Test
    public void displayAndTabsTurnsSportsOff() throws Exception {
        openPanel();
        steps("click Display & tabs", "key DPAD_DOWN", "key DPAD_CENTER", "wait 500");
        assertFalse(display().getBoolean("showSports", true));
    }

    @Test
    public void networkDnsChoiceIsStoredAsItsIndex() throws Exception {
        openPanel();
        steps("click Network & DNS", "key DPAD_DOWN", "key DPAD_DOWN", "key DPAD_CENTER", "wait 300");
        assertEquals(2, display().getInt("dns", 0));
    }

    @Test
    public void errorLogAboutAndSyncNowAnswer() throws Exception {
        openPanel();
        steps("click Error log", "wait 300");
        assertTrue(screen, screen.contains("Error log"));
        steps("click Close", "click About DorroRio", "wait 300");
        assertTrue(screen, screen.contains("Android"));
        steps("key BACK", "click Sync Now");
        for (int i = 0; i < 20 && !screen.contains("toast \"Content refreshed\""); i++) {
            steps("wait 300");
        }
        assertTrue(screen, screen.contains("toast \"Content refreshed\""));
    }
}
