/*
 * Applies one profile change through the repository returned by the activity's getState. The
 * constructor taking a profile sets removed, the one taking a name leaves it null, and invoke
 * branches on that. A refused change only shows a short toast.
 */
package app.core

import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tv.dorrorio.app.ui.profile.ProfilePickerActivity

/**
 * Adds a profile ([name], [colorIdx]) or removes [removed]. The picker's row follows the profiles
 * flow, so it redraws by itself.
 */
class ProfilePickerCoroutine private constructor(
    private val activity: ProfilePickerActivity,
    private val name: String?,
    private val colorIdx: Int,
    private val removed: ProfileItem?,
) : suspend (CoroutineScope) -> Unit {

    constructor(activity: ProfilePickerActivity, name: String, colorIdx: Int, completion: Continuation<*>?) : this(activity, name, colorIdx, null as ProfileItem?)

    constructor(activity: ProfilePickerActivity, profile: ProfileItem, completion: Continuation<*>?) : this(activity, null as String?, 0, profile)

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = activity.getState()
        if (removed != null) {
            // A false result means nothing was removed.
            if (!repository.removeProfile(removed.id)) {
                Toast.makeText(activity, "The last profile can't be removed", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // A null result is taken to mean the profile limit has been reached.
        if (repository.addProfile(name ?: "", colorIdx) == null) {
            Toast.makeText(activity, "At most 6 profiles", Toast.LENGTH_SHORT).show()
        }
    }
}
