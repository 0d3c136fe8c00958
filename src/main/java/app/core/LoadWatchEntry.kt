package app.core

import tv.dorrorio.app.data.model.iptv.IptvVod

/** Loads the saved watch position of [vod] and hands it to the fragment. */
internal suspend fun VodBrowseFragment.loadWatchEntry(vod: IptvVod) {
    // Watch entries are looked up by stream URL, not by title.
    val entry = viewModel.getWatchEntry(vod.streamUrl)
    store(entry)
}
