/*
 * Mirrors the activity state's profiles flow onto the activity, storing each emitted list and
 * refreshing the picker; run stays suspended while collection continues.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import tv.dorrorio.app.ui.profile.ProfilePickerActivity

class ProfileFlowCollector(private val activity: ProfilePickerActivity) : suspend (CoroutineScope) -> Unit {

    constructor(activity: ProfilePickerActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val index = ProfilePickerActivity.DEFAULT_INDEX
        val profiles = activity.getState().profiles
        // A newer list cancels any refresh still running for the previous one.
        profiles.collectLatest { list ->
            activity.profiles = list
            activity.refreshProfiles()
        }
    }
}
