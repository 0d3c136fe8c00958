/*
 * Drives the EPG Guide tab end to end: MainActivity starts with the app's own Koin graph, and one
 * source with two channels and four programmes is written straight into that graph's database. The
 * channel stream URLs and the catch-up template all point at a local HttpServer, which logs each
 * request's path and User-Agent. Results are read back through the fragment's adapters and text
 * views. The guide is then driven through IptvActionHandler, and the activity each action starts
 * is inspected through Robolectric's shadow.
 */
package app.core

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import tv.dorrorio.app.data.db.IptvDatabase
import tv.dorrorio.app.data.db.entity.IptvChannelEntity
import tv.dorrorio.app.data.db.entity.IptvEpgEntity
import tv.dorrorio.app.data.model.iptv.IptvChannel
import tv.dorrorio.app.data.model.iptv.IptvProgram
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
/**
 * The EPG Guide tab as MainActivity's IptvFragment opens it, on the app's own Koin module and database: groups, channels and the
 * selected channel's programmes; the muted preview requests the channel's URL with the MAG200 agent;
 * a past programme with catch-up opens the player on the URL built from the template, a live one
 * plays the channel.
 */
class EpgGuideTest {
    /**
     * Koin lives in a global context that the application starts, so it is stopped after each test
     * to let the next one start it again.
     */
    @After fun stop() = stopKoin()

    @Test
    fun guide() {
        // The server's handler thread appends to this list while the test thread reads it, so it
        // needs a thread-safe list.
        val requests = CopyOnWriteArrayList<String>()
        // Port 0 lets the OS pick a free port, and the real port is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            requests.add(ex.requestURI.toString() + " UA=" + ex.requestHeaders.getFirst("User-Agent"))
            // Every path gets a 200 response with a one-byte body, so the preview request succeeds
            // whatever URL the player asks for.
            val body = "x".toByteArray(); ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        val koin = GlobalContext.get()
        // Captured once so every programme window is relative to the same instant.
        val now = System.currentTimeMillis()
        runBlocking {
            // The id returned by saveSource becomes each channel's sourceId.
            val sid = koin.get<DatabaseProvider>().saveSource(IptvSource(name = "Home", type = IptvSourceType.M3U, m3uUrl = "$base/p.m3u"))
            val db = koin.get<IptvDatabase>()
            // The programme rows find their channel through tvgId. News One has 3 catch-up days,
            // while Sport Two has a template but 0 days.
            db.channelDao().insertAll(listOf(
                IptvChannelEntity(sourceId = sid, streamId = "1", name = "News One", streamUrl = "$base/live/u/p/1.m3u8", groupTitle = "News", tvgId = "news1", catchupDays = 3, catchupSource = "$base/catchup?start={start}&d={duration}&utc={utc}&end={utcend}"),
                IptvChannelEntity(sourceId = sid, streamId = "2", name = "Sport Two", streamUrl = "$base/live/u/p/2.ts", groupTitle = "Sport", tvgId = "sport2", catchupDays = 0, catchupSource = "$base/catchup?utc={utc}"),
            ))
            // For example, Morning runs from now−1h50m to now−10m (100 minutes) and Now Show from
            // now−10m to now+20m, so Morning is past, Now Show is live and Later is upcoming.
            db.epgDao().insertAll(listOf(
                IptvEpgEntity(channelId = "news1", title = "Morning", startTime = now - 2 * 3_600_000L + 600_000, endTime = now - 600_000),
                IptvEpgEntity(channelId = "news1", title = "Now Show", startTime = now - 600_000, endTime = now + 1_200_000),
                IptvEpgEntity(channelId = "news1", title = "Later", startTime = now + 1_200_000, endTime = now + 3_000_000),
                IptvEpgEntity(channelId = "sport2", title = "Match", startTime = now - 3_000_000, endTime = now - 600_000),
            ))
        }
        // MainActivity opens on Live TV; the EPG Guide is tab 3 of its IptvFragment.
        val activity = Robolectric.buildActivity(tv.dorrorio.app.MainActivity::class.java).setup().get()
        val iptv = eventually { activity.supportFragmentManager.fragments.filterIsInstance<IptvFragment>().single() }
        iptv.selectTab(3)
        val frag = eventually { iptv.childFragmentManager.fragments.filterIsInstance<IptvPlayerFragment>().single() }
        val channels = eventually {
            // Two fixed entries come first, followed by the group titles of the seeded channels.
            assertEquals(listOf("All", "Favorites", "News", "Sport"), frag.groupAdapter.items)
            (frag.channelAdapter.rows as List<*>).map { it as IptvChannel }.also { assertEquals(listOf("News One", "Sport Two"), it.map { c -> c.name }) }
        }

        // Action 1 on a channel fills the header with its name and now/next, and it starts the
        // preview request.
        IptvActionHandler(frag, 1).invoke(channels[0])
        val programs = eventually {
            assertEquals("News One", frag.channelNameText.text.toString())
            assertEquals("Now Show", frag.nowProgramText.text.toString())
            assertEquals("Next: Later", frag.nextProgramText.text.toString())
            // The preview request arrives on another thread, so this check also sits inside the
            // retry.
            assertTrue(requests.any { it.startsWith("/live/u/p/1.m3u8 UA=") && it.contains("MAG200") })
            (frag.programAdapter.rows as List<*>).map { it as IptvProgram }.also { assertEquals(listOf("Morning", "Now Show", "Later"), it.map { p -> p.title }) }
        }
        assertEquals(0f, frag.playerHolder!!.volume)

        // Action 3 on a past programme of a channel with catch-up days starts a new activity.
        IptvActionHandler(frag, 3).invoke(programs[0])
        val catchup = shadowOf(activity).nextStartedActivity
        val url = catchup.getStringExtra("iptv_stream_url")!!
        val start = programs[0].startTime
        // Taking Morning as an example, the template's {start} becomes the local time as
        // yyyy-MM-dd:HH-mm, {duration} becomes (end−start)/60000 = 100 minutes, {utc} becomes the
        // start in seconds and {utcend} becomes the end in seconds.
        val expected = "$base/catchup?start=" + java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", java.util.Locale.US).format(java.util.Date(start)) +
            "&d=" + ((programs[0].endTime - start) / 60000) + "&utc=" + (start / 1000) + "&end=" + (programs[0].endTime / 1000)
        assertEquals(expected, url)
        assertEquals(url, catchup.getStringExtra("iptv_catchup_url"))
        assertEquals(false, catchup.getBooleanExtra("iptv_is_live", true))

        // Now Show is live, so the player gets the channel's plain stream URL instead of a
        // catch-up URL.
        IptvActionHandler(frag, 3).invoke(programs[1])
        val live = shadowOf(activity).nextStartedActivity
        assertEquals("$base/live/u/p/1.m3u8", live.getStringExtra("iptv_stream_url"))
        assertEquals(true, live.getBooleanExtra("iptv_is_live", false))

        // A past programme on a channel with a template but no catch-up days starts nothing.
        IptvActionHandler(frag, 1).invoke(channels[1])
        // Sport Two's only programme is Match, which ended 10 minutes ago.
        val past = eventually { (frag.programAdapter.rows as List<*>).map { it as IptvProgram }.also { assertEquals(listOf("Match"), it.map { p -> p.title }) } }
        IptvActionHandler(frag, 3).invoke(past[0])
        // nextStartedActivity is null because catchupDays = 0 blocks catch-up even though a
        // template is present.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        server.stop(0)
    }
}
