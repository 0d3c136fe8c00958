/*
 * Checks what the application sets up when Robolectric creates it before the test runs: the static
 * instance, the error-log path under filesDir, and the Koin module whose database and source store
 * must work together. stop ends Koin so the next test's application can start it again.
 */
package tv.dorrorio.app

import app.core.DatabaseProvider
import app.core.ErrorLog
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.dorrorio.app.data.db.IptvDatabase
import tv.dorrorio.app.data.model.iptv.IptvSource
import tv.dorrorio.app.data.model.iptv.IptvSourceType

/** The manifest's application, DorroRioApp, as Android creates it at the program's start. */
@RunWith(RobolectricTestRunner::class)
class DorroRioAppTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun onCreateStartsTheAppModuleAndItsDatabase() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as DorroRioApp
        assertSame(app, DorroRioApp.instance)
        assertEquals(File(app.filesDir, "error.log"), ErrorLog.file)

        // The module of IptvDispatchLambda hands out one database, and the source store saves into it.
        val koin = GlobalContext.get()
        // Two lookups return the same object, so the module hands out one database.
        assertSame(koin.get<IptvDatabase>(), koin.get<IptvDatabase>())
        val sources = koin.get<DatabaseProvider>()
        val id = sources.saveSource(IptvSource(name = "Home", type = IptvSourceType.M3U, m3uUrl = "http://127.0.0.1/playlist.m3u"))
        assertEquals(listOf("Home"), sources.observeSources().first().map { it.name })
        // saveSource returns the new id, and getSourceById finds the same source by it.
        assertEquals(id, sources.getSourceById(id)!!.id)
    }
}
