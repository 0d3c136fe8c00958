package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.ui.profile.ProfilePickerActivity

/** Opens [profile] once its PIN was entered right (the same as [OpenProfileTask]). */
class ProfileSelectTask(
    private val activity: ProfilePickerActivity,
    private val profile: ProfileItem,
) : suspend (CoroutineScope) -> Unit {

    constructor(activity: ProfilePickerActivity, profile: ProfileItem, completion: Continuation<*>?) : this(activity, profile)

    override suspend fun invoke(scope: CoroutineScope) = OpenProfileTask(activity, profile).invoke(scope)
}
