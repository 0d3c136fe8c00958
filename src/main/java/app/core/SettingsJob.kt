package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** "Verify your e-mail" (SettingsAction id 29, its default branch): sends the link and shows the dialog. */
class SettingsJob(private val fragment: SettingsFragment) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, completion: Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: CoroutineScope) = fragment.showVerifyEmailDialog()
}
