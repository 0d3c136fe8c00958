package app.core

import tv.dorrorio.app.ui.profile.ProfilePickerActivity

/** Passes the key and position for the given profile on to the picker's state. */
suspend fun profileLoad(activity: ProfilePickerActivity, profile: ProfileItem, key: String, position: Int) {
    // Only the profile's id is passed on; its other fields go unused.
    activity.state.updateProfile(profile.id, key, position)
}
