package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.DorroRioApp

/**
 * The last startup step DorroRioApp launches in its scope: makes sure a profile exists and is the
 * active one before the first screen asks for it. A failure is swallowed (SafeRunCoroutine).
 */
class AppStartupTask(
    private val app: DorroRioApp,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val profiles: ProfileRepository = GlobalContext.getOrNull()?.get() ?: return
        SafeRunCoroutine(profiles)
    }
}
