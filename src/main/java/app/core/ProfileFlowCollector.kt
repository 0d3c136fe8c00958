package app.core

import tv.dorrorio.app.ui.profile.ProfilePickerActivity

class ProfileFlowCollector(private val activity: ProfilePickerActivity) {
    suspend fun run() {
        val index = ProfilePickerActivity.DEFAULT_INDEX
        val profiles = activity.getState().profiles
        val loadBlock = ProfileLoadBlock(activity, null)
        // Suspends for as long as the chained flow runs, so run returns only when it completes.
        ComparisonUtils.buffer(ComparisonUtils.transformLatest(profiles, SuspendFlowTransform(loadBlock, null)), 0).collect(Dispatchers2.DEFAULT_COLLECTOR)
    }
}
