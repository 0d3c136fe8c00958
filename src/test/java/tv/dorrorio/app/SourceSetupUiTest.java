package tv.dorrorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.core.DatabaseProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import tv.dorrorio.app.data.model.iptv.IptvSource;
import tv.dorrorio.app.data.model.iptv.IptvSourceType;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding a source as a user does, from the start command's path: Skip -> the top bar's profile button ->
 * Manage Sources -> the source type, its fields, "Add Source & Sync", against the stand-in server.
 */
public class SourceSetupUiTest extends AppHost {

    /** Opens the source setup screen from the settings panel. */
    private void openSetup() throws Exception {
        launchApp(null);
        steps("until Skip", "click Skip", "wait 1500", "click P", "wait 500", "click Manage Sources", "wait 1000");
    }

    private static long count(String sql) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("dorrorio_iptv.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /**
     * Lets the app run until the query counts something (the sync runs on in the background), at most 20 s; the count
     * seen then (a sync that starts next may empty the table again).
     */
    private long awaitCount(String sql) throws Exception {
        long[] seen = {0};
        waitFor(() -> (seen[0] = count(sql)) > 0);
        return seen[0];
    }

    /** Lets the app run until the screen shows the text, at most 20 s. */
    private void awaitScreen(String text) throws Exception {
        steps("until " + text);
    }

    private static String stub() {
        return System.getProperty("stub.url");
    }

    /** The guide is stored, and the EPG Guide tab shows World News 24's programme now and next once it was picked (and played). */
    private void assertGuideShown() throws Exception {
        assertTrue(screen, awaitCount("select count(*) from iptv_epg where channelId = 'worldnews.stub'") > 0);
        steps("key BACK", "wait 1000", "key BACK", "click EPG Guide");
        awaitScreen("World News 24");
        steps("click World News 24", "key BACK");
        awaitScreen("Next: ");
        assertTrue(screen, screen.matches("(?s).*\"Next: (World Headlines|Business Today|Global Report)\".*"));
    }

    @Test
    public void xtreamSourceIsAddedAndSynced() throws Exception {
        openSetup();
        steps("click Xtream Codes", "click Server URL", "text " + stub(), "click Username", "text demo",
                "click Password", "text demo", "click Add Source & Sync", "until Source added!");
        assertEquals(1, count("select count(*) from iptv_sources"));
        assertTrue(screen, awaitCount("select count(*) from iptv_channels") > 0);
        assertTrue(awaitCount("select count(*) from iptv_vod") > 0);
        assertTrue(awaitCount("select count(*) from iptv_epg") > 0);
        // Edit, then save: a new source replaces the old one, and the guide, shared by their channels, stays.
        steps("click Edit", "click Save Changes & Sync");
        awaitScreen("Source updated!");
        assertEquals(screen, 0, count("select count(*) from iptv_sources where id = 1"));
        assertEquals(1, count("select count(*) from iptv_sources"));
        assertGuideShown();
    }

    @Test
    public void m3uSourceWithGuideIsAdded() throws Exception {
        openSetup();
        // Two playlists, the second with movies and series too: one source with the channels and titles of both.
        steps("click M3U URL", "click M3U Playlist URL",
                "text " + stub() + "/playlist.m3u, " + stub() + "/get.php?username=demo&password=demo&type=m3u_plus", "click EPG URL",
                "text " + stub() + "/epg.xml", "click Add Source & Sync", "until Source added!");
        assertTrue(screen, screen.contains("Source added!"));
        assertEquals(1, count("select count(*) from iptv_sources"));
        assertTrue(screen, screen.contains("Combined playlist (2)"));
        assertTrue(awaitCount("select count(*) from iptv_channels where groupTitle != ''") > 0);
        assertTrue(awaitCount("select count(*) from iptv_vod where type = 'MOVIE'") > 0);
        assertGuideShown();
    }

    /** A source saved earlier gets its channels and guide from the sync that the splash starts. */
    @Test
    public void savedSourceIsLoadedAtStart() throws Exception {
        IptvSource source = new IptvSource(0, "List", IptvSourceType.M3U, "", "", "", stub() + "/playlist.m3u", "", "", "", "", "",
                stub() + "/epg.xml", "", "", true, 0);
        DatabaseProvider sources = KoinJavaComponent.get(DatabaseProvider.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> sources.saveSource(source, done));
        launchApp(null);
        assertTrue(screen, awaitCount("select count(*) from iptv_channels") > 0);
        assertTrue(awaitCount("select count(*) from iptv_epg") > 0);
    }

    @Test
    public void magPortalIsAdded() throws Exception {
        openSetup();
        steps("click MAG Portal", "click Portal URL", "text " + stub() + "/c/", "click MAC Address", "text 00:1A:79:00:00:01",
                "click Add Source & Sync", "until Source added!");
        assertEquals(screen, 1, count("select count(*) from iptv_sources"));
        assertTrue(awaitCount("select count(*) from iptv_channels") > 0);
        // The portal's movie and series categories are paged in by the background sync.
        assertTrue(awaitCount("select count(*) from iptv_vod where type = 'MOVIE'") > 0);
        assertTrue(awaitCount("select count(*) from iptv_vod where type = 'SERIES'") > 0);
    }

    @Test
    public void jellyfinServerIsAdded() throws Exception {
        openSetup();
        steps("click Jellyfin", "click Server URL", "text " + stub(), "click Username", "text demo",
                "click Password", "text demo", "click Add Source & Sync", "until Source added!");
        assertTrue(screen, screen.contains("Source added!"));
        assertTrue(awaitCount("select count(*) from iptv_vod") > 0);
    }

    /** A refused account, an unreachable playlist and a blocked MAC each leave no source behind. */
    @Test
    public void refusedSourcesAreNotSaved() throws Exception {
        openSetup();
        steps("click Xtream Codes", "click Server URL", "text " + stub(), "click Username", "text demo",
                "click Password", "text wrong", "click Add Source & Sync", "until Authentication failed");
        assertTrue(screen, screen.contains("Authentication failed"));
        steps("click Jellyfin", "click Add Source & Sync", "until Jellyfin sign-in failed");
        assertTrue(screen, screen.contains("Jellyfin sign-in failed"));
        steps("click M3U URL", "click M3U Playlist URL", "text " + stub() + "/missing.m3u", "click Add Source & Sync", "until source was not saved");
        assertTrue(screen, screen.contains("source was not saved"));
        steps("click MAG Portal", "click Portal URL", "text " + stub() + "/c/", "click MAC Address", "text 00:1A:79:00:00:02",
                "click Add Source & Sync", "until source was not saved");
        assertTrue(screen, screen.contains("source was not saved"));
        assertEquals(0, count("select count(*) from iptv_sources"));
    }
}
