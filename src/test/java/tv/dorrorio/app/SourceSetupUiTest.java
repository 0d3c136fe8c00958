package tv.dorrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding a source as a user does, from the start command's path: Skip -> the top bar's profile button ->
 * Manage Sources -> the source type, its fields, "Add Source & Sync", against the stand-in server.
 */
public class SourceSetupUiTest extends AppHost {

    /** Opens the source setup screen from the settings panel. */
    private void openSetup() throws Exception {
        launchApp(null);
        steps("wait 2000", "click Skip", "wait 1500", "click P", "wait 500", "click Manage Sources", "wait 1000");
    }

    private static long count(String sql) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("dorrorio_iptv.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Lets the app run until the query counts something (the sync runs on in the background), at most 20 s. */
    private long awaitCount(String sql) throws Exception {
        for (int i = 0; i < 40 && count(sql) == 0; i++) {
            steps("wait 500");
        }
        return count(sql);
    }

    private static String stub() {
        return System.getProperty("stub.url");
    }

    @Test
    public void xtreamSourceIsAddedAndSynced() throws Exception {
        openSetup();
        steps("click Xtream Codes", "click Server URL", "text " + stub(), "click Username", "text demo",
                "click Password", "text demo", "click Add Source & Sync", "wait 4000");
        assertEquals(1, count("select count(*) from iptv_sources"));
        assertTrue(screen, awaitCount("select count(*) from iptv_channels") > 0);
        assertTrue(awaitCount("select count(*) from iptv_vod") > 0);
        assertTrue(screen, awaitCount("select count(*) from iptv_epg") > 0);
    }

    @Test
    public void m3uSourceWithGuideIsAdded() throws Exception {
        openSetup();
        steps("click M3U URL", "click M3U Playlist URL", "text " + stub() + "/playlist.m3u", "click EPG URL",
                "text " + stub() + "/epg.xml", "click Add Source & Sync", "wait 4000");
        assertTrue(screen, screen.contains("Source added!"));
        assertEquals(1, count("select count(*) from iptv_sources"));
        assertTrue(awaitCount("select count(*) from iptv_channels where groupTitle != ''") > 0);
    }

    @Test
    public void magPortalIsAdded() throws Exception {
        openSetup();
        steps("click MAG Portal", "click Portal URL", "text " + stub() + "/c/", "click MAC Address", "text 00:1A:79:00:00:01",
                "click Add Source & Sync", "wait 5000");
        assertEquals(screen, 1, count("select count(*) from iptv_sources"));
        assertTrue(awaitCount("select count(*) from iptv_channels") > 0);
    }

    @Test
    public void jellyfinServerIsAdded() throws Exception {
        openSetup();
        steps("click Jellyfin", "click Server URL", "text " + stub(), "click Username", "text demo",
                "click Password", "text demo", "click Add Source & Sync", "wait 4000");
        assertTrue(screen, screen.contains("Source added!"));
        assertTrue(awaitCount("select count(*) from iptv_vod") > 0);
    }

    /** A refused account, an unreachable playlist and a blocked MAC each leave no source behind. */
    @Test
    public void refusedSourcesAreNotSaved() throws Exception {
        openSetup();
        steps("click Xtream Codes", "click Server URL", "text " + stub(), "click Username", "text demo",
                "click Password", "text wrong", "click Add Source & Sync", "wait 3000");
        assertTrue(screen, screen.contains("Authentication failed"));
        steps("click Jellyfin", "click Add Source & Sync", "wait 3000");
        assertTrue(screen, screen.contains("Jellyfin sign-in failed"));
        steps("click M3U URL", "click M3U Playlist URL", "text " + stub() + "/missing.m3u", "click Add Source & Sync", "wait 3000");
        assertTrue(screen, screen.contains("source was not saved"));
        steps("click MAG Portal", "click Portal URL", "text " + stub() + "/c/", "click MAC Address", "text 00:1A:79:00:00:02",
                "click Add Source & Sync", "wait 3000");
        assertTrue(screen, screen.contains("source was not saved"));
        assertEquals(0, count("select count(*) from iptv_sources"));
    }
}
