/*
 * Exercises the real IptvDatabase and its DAOs against an in-memory Room instance, partly through
 * IptvSourceRepository and WatchHistoryStore. The first test fills two sources with channels, VOD
 * and EPG rows, checks the query DAOs, then deletes one source. It checks that only that source's
 * data goes. The second test follows one profile through favourites, watch-later, watch progress
 * and deletion. Each test gets a new empty database from the @Before method, so neither depends on
 * rows left by the other.
 */
package tv.dorrorio.app.data.db

import android.app.Application
import android.content.Context
import androidx.room.Room
import app.core.IptvSourceRepository
import app.core.WatchHistoryStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tv.dorrorio.app.data.db.entity.IptvChannelEntity
import tv.dorrorio.app.data.db.entity.IptvEpgEntity
import tv.dorrorio.app.data.db.entity.IptvVodEntity
import tv.dorrorio.app.data.db.entity.ProfileEntity
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity
import tv.dorrorio.app.data.db.entity.WatchLaterEntity
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import tv.dorrorio.app.data.repository.WatchEntry

/** The real IptvDatabase, opened in memory through Room with its hand-kept generated code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IptvDatabaseTest {
    private lateinit var context: Context
    private lateinit var db: IptvDatabase

    @Before
    fun open() {
        context = RuntimeEnvironment.getApplication()
        // The in-memory builder keeps no file, so every test starts empty and nothing outlives
        // close().
        db = Room.inMemoryDatabaseBuilder(context, IptvDatabase::class.java).build()
    }

    @After
    fun close() {
        db.close()
    }

    /**
     * The channel number comes from streamId.toInt(), so streamId must be numeric. epgChannelId
     * equals tvgId, so EPG rows keyed by that id belong to this channel.
     */
    private fun channel(sourceId: Long, streamId: String, group: String, tvgId: String) =
        IptvChannelEntity(sourceId = sourceId, streamId = streamId, name = "Channel $streamId", streamUrl = "http://127.0.0.1/live/$streamId.ts", groupTitle = group, tvgId = tvgId, epgChannelId = tvgId, number = streamId.toInt())

    /**
     * addedAt is 1000 plus the numeric streamId, so each movie gets a distinct time (1011, 1012
     * and so on).
     */
    private fun vod(sourceId: Long, streamId: String, group: String) =
        IptvVodEntity(sourceId = sourceId, streamId = streamId, name = "Movie $streamId", streamUrl = "http://127.0.0.1/movie/$streamId.mp4", groupTitle = group, addedAt = 1000L + streamId.toLong())

    @Test
    fun deletedSourceTakesItsChannelsVodAndEpgWithIt() = runBlocking {
        val sources = IptvSourceRepository(db.sourceDao())
        // A second source is kept so the deletion below can be shown to touch only the deleted
        // source's rows.
        val keptId = sources.saveSource(IptvSource(name = "Kept", type = IptvSourceType.M3U, m3uUrl = "http://127.0.0.1/a.m3u"))
        val id = sources.saveSource(IptvSource(name = "Home", type = IptvSourceType.XTREAM_CODES, serverUrl = "http://127.0.0.1:8080", username = "u", password = "secret"))
        val saved = sources.getSourceById(id)!!
        assertEquals("secret", saved.password)
        // "Kept" was saved first but is listed after "Home", so observeSources does not return
        // insertion order.
        assertEquals(listOf("Home", "Kept"), sources.observeSources().first().map { it.name })

        db.channelDao().insertAll(listOf(channel(id, "1", "News", "news.uk"), channel(id, "2", "News", "bbc.uk"), channel(id, "3", "Sports", "sport.uk"), channel(keptId, "4", "News", "kept.uk")))
        db.vodDao().insertAll(listOf(vod(id, "11", "Action"), vod(id, "12", "Action"), vod(id, "13", "Drama"), vod(keptId, "14", "Action")))
        // EPG rows carry a channel id string, not a source id. A cascade from the source row
        // cannot reach them, so they are removed separately by deleteForSource.
        db.epgDao().insertAll(listOf(
            IptvEpgEntity(channelId = "news.uk", title = "Morning", startTime = 1000, endTime = 2000),
            IptvEpgEntity(channelId = "news.uk", title = "Noon", startTime = 2000, endTime = 3000),
            IptvEpgEntity(channelId = "kept.uk", title = "Kept show", startTime = 1000, endTime = 3000),
        ))

        assertEquals(listOf("1", "2"), db.channelDao().getByGroup(id, "News").map { it.streamId })
        assertEquals(listOf("News", "Sports"), db.channelDao().observeGroups().first())
        // queryById counts a source's channels here: three were inserted for this source.
        assertEquals(3, db.channelDao().queryById(id))
        // At time 1500, "Morning" (1000 to 2000) is on air, and "Noon", starting at 2000, is the
        // next programme.
        assertEquals("Morning", db.epgDao().getCurrent("news.uk", 1500)?.title)
        assertEquals("Noon", db.epgDao().getNext("news.uk", 1500)?.title)
        // The VOD order within a category is not asserted, so the ids are compared as a set.
        assertEquals(setOf("11", "12"), db.vodDao().getByCategory(id, "Action").map { it.streamId }.toSet())
        assertEquals(2, db.vodDao().countInCategory(id, "Action"))
        // Only ids already stored for the source come back: "12" exists and "99" does not.
        assertEquals(listOf("12"), db.vodDao().getExistingStreamIds(id, listOf("12", "99")))

        // The order of IptvSourceSetupViewModel.deleteSource: the source's data, then its row.
        db.epgDao().deleteForSource(id)
        // This is called after deleteForSource, while the source's channels still exist.
        sources.deleteSource(saved)

        assertNull(sources.getSourceById(id))
        assertEquals(listOf("Kept"), sources.observeSources().first().map { it.name })
        // The deleted source's channels and VOD are gone, and so are the "news.uk" programmes. The
        // kept source keeps its one channel, its one movie and its programme.
        assertEquals(0, db.channelDao().queryById(id))
        assertEquals(0, db.vodDao().countDistinct(id))
        assertNull(db.epgDao().getCurrent("news.uk", 1500))
        assertEquals(1, db.channelDao().queryById(keptId))
        assertEquals(1, db.vodDao().countDistinct(keptId))
        assertEquals("Kept show", db.epgDao().getCurrent("kept.uk", 1500)?.title)
    }

    @Test
    fun profileFavouritesWatchLaterAndProgressReadBack() = runBlocking {
        val sources = IptvSourceRepository(db.sourceDao())
        // An M3U source with no URL can still be saved; the test only needs its id.
        val sourceId = sources.saveSource(IptvSource(name = "Home", type = IptvSourceType.M3U))
        db.channelDao().insertAll(listOf(channel(sourceId, "1", "News", "a"), channel(sourceId, "2", "News", "b")))
        db.vodDao().insertAll(listOf(vod(sourceId, "11", "Action"), vod(sourceId, "12", "Action")))

        val profiles = db.profileDao()
        // insert returns the new row id, which every profile call below uses.
        val kid = profiles.insert(ProfileEntity(name = "Kid"))
        assertEquals("Kid", profiles.getById(kid)?.name)

        profiles.addFavorite(ProfileFavoriteEntity(kid, sourceId, "2"))
        // Adding the same favourite twice still leaves one row, as the size check shows.
        profiles.addFavorite(ProfileFavoriteEntity(kid, sourceId, "2"))
        assertEquals(1, profiles.getFavorites(kid).size)
        // applyProfileFavorites copies the profile's favourites onto the channel rows, which is
        // what getFavoriteStreamIds then reads.
        db.channelDao().applyProfileFavorites(kid)
        assertEquals(listOf("2"), db.channelDao().getFavoriteStreamIds(sourceId))

        profiles.addWatchLater(WatchLaterEntity(kid, sourceId, "12", "MOVIE", addedAt = 5))
        assertEquals(1, profiles.countWatchLater(kid, sourceId, "12"))
        assertEquals(listOf("12"), db.vodDao().getWatchLater(kid, "MOVIE").map { it.streamId })
        profiles.removeWatchLater(kid, sourceId, "12")
        assertEquals(0, profiles.countWatchLater(kid, sourceId, "12"))

        // The "active" key in the "profiles" preferences makes the store file entries under this
        // profile; the empty result for kid + 1 below shows they are kept per profile.
        context.getSharedPreferences("profiles", Context.MODE_PRIVATE).edit().putLong("active", kid).commit()
        val history = WatchHistoryStore(context, db)
        history.upsertWatchEntry(WatchEntry(streamUrl = "http://127.0.0.1/movie/11.mp4", name = "Movie 11", positionMs = 30_000, durationMs = 120_000, watchedAt = 10))
        // A second upsert for the same URL replaces the first. The position becomes 60000, and
        // progressFraction is 60000 / 120000 = 0.5.
        history.upsertWatchEntry(WatchEntry(streamUrl = "http://127.0.0.1/movie/11.mp4", name = "Movie 11", positionMs = 60_000, durationMs = 120_000, watchedAt = 20))
        val entry = history.getEntry("http://127.0.0.1/movie/11.mp4")!!
        assertEquals(60_000L, entry.positionMs)
        assertEquals(0.5f, entry.progressFraction)
        assertEquals(1, history.getAllWatchEntries().size)
        assertEquals(1, history.observeRecentlyWatched().first().size)
        assertTrue(db.watchHistoryDao().getRecent(kid + 1).isEmpty())

        // The profile's recents and favourites are deleted before the profile row itself. After
        // that, the watch entry, the favourites and the profile all read back empty.
        profiles.deleteRecentsOf(kid)
        profiles.deleteFavoritesOf(kid)
        profiles.deleteProfile(kid)
        assertNull(history.getEntry("http://127.0.0.1/movie/11.mp4"))
        assertTrue(profiles.getFavorites(kid).isEmpty())
        assertNull(profiles.getById(kid))
    }
}
