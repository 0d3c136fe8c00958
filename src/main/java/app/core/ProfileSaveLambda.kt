package app.core

import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.ui.profile.ProfilePickerActivity

/** Runs [profileLoad] (rename / recolour) as the suspend lambda ProfileAction launches. */
class ProfileSaveLambda(
    private val activity: ProfilePickerActivity,
    private val profile: ProfileItem,
    private val name: String,
    private val colorIdx: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = profileLoad(activity, profile, name, colorIdx)
}
