package tv.dorrorio.app.ui.player

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import app.core.eventually
import com.google.android.gms.internal.engage_tv.zza
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Issue 28: a movie stopped halfway in the player is published to the TV's continue-watching row
 * with its resume link; played to the end, its tile is removed (only the delete goes).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ContinueWatchingTest {
    // A VOD playlist of 100 minutes whose segments never come, so the player knows the duration and
    // stays where it was put.
    private val hold = CountDownLatch(1)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/") { ex ->
            if (!ex.requestURI.path.endsWith(".m3u8")) hold.await()
            val body = "#EXTM3U\n#EXT-X-TARGETDURATION:3000\n#EXTINF:3000.0,\nseg.ts\n#EXTINF:3000.0,\nseg.ts\n#EXT-X-ENDLIST\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    /** The Play Store's Engage service: answers every request on its callback with an empty Bundle. */
    private val engageService = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface("com.google.android.engage.protocol.IAppEngageService")
            if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data)
            val callback: IBinder = data.readStrongBinder()
            val answer = Parcel.obtain()
            answer.writeInt(1)
            Bundle().writeToParcel(answer, 0)
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY)
            answer.recycle()
            return true
        }
    }

    @After fun stop() {
        stopKoin()
        hold.countDown()
        server.stop(0)
    }

    @Test
    fun aMovieStoppedHalfwayIsPublishedAndRemovedOnceFinished() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.engage.BIND_APP_ENGAGE_SERVICE").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "EngageService"), engageService)
        val url = "http://127.0.0.1:${server.address.port}/movie/u/p/7.m3u8"
        val intent = Intent(Intent.ACTION_VIEW)
            .putExtra(PlayerActivity.EXTRA_URL, url)
            .putExtra(PlayerActivity.EXTRA_TITLE, "Movie 7")
            .putExtra(PlayerActivity.EXTRA_VOD_TYPE, "vod")
            .putExtra(PlayerActivity.EXTRA_START_MS, 3_000_000L)
        val c = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        // The player saves its progress every 15 s; the first engage binds the Play Store's service.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS)
        eventually { assertEquals(6_000_000L, c.get().player!!.duration) }
        zza.sent.clear()
        c.pause().stop()
        val publish = eventually { zza.sent.last { it.first == 1 } }.second.getBundle("clusters_v2")!!
            .getParcelableArrayList<Bundle>("A")!![0].getBundle("A")!!.getParcelableArrayList<Bundle>("C")!!
        assertEquals(listOf("Movie 7"), publish.map { it.getBundle("A")!!.getString("B") })
        assertEquals(3_000_000L, publish[0].getBundle("A")!!.getLong("C"))
        assertEquals("dorrorio://resume?u=" + URLEncoder.encode(url, "UTF-8"),
            publish[0].getParcelableArrayList<Bundle>("L")!![0].getParcelable<android.net.Uri>("A").toString())

        zza.sent.clear()
        c.restart().resume()
        c.get().player!!.seekTo(6_000_000L)
        c.pause().stop()
        eventually { assertEquals(listOf(3), zza.sent.map { it.first }) }
        c.destroy()
    }
}
