package app.core

import android.content.Intent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.MainActivity
import tv.dorrorio.app.ui.profile.ProfilePickerActivity

/**
 * Makes [profile] the active one and opens the main screen, passing on a resume link the picker
 * was started with; the picker finishes.
 */
class OpenProfileTask(
    private val activity: ProfilePickerActivity,
    private val profile: ProfileItem,
) : suspend (CoroutineScope) -> Unit {

    constructor(activity: ProfilePickerActivity, profile: ProfileItem, completion: Continuation<*>?) : this(activity, profile)

    override suspend fun invoke(scope: CoroutineScope) {
        activity.getState().selectProfile(profile.id)
        val intent = Intent(activity, MainActivity::class.java)
        activity.intent?.getStringExtra("resume_stream_url")?.let { intent.putExtra("resume_stream_url", it) }
        activity.startActivity(intent)
        activity.finish()
    }
}
