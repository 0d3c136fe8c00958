package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** "Turn on" in the encrypted-sync dialog (ClickActionListener kind 2): [enableEncryptedSync] with the typed password. */
class ApplyInputTask(
    private val fragment: SettingsFragment,
    private val password: String,
    private val userId: String,
) : suspend (CoroutineScope) -> Unit {

    constructor(fragment: SettingsFragment, password: String, userId: String, completion: Continuation<*>?) :
        this(fragment, password, userId)

    override suspend fun invoke(scope: CoroutineScope) = enableEncryptedSync(fragment, password, userId).invoke(scope)
}
