package app.core

import android.view.View
import tv.dorrorio.app.data.model.iptv.IptvVod

/** Loads titles similar to [vod] and shows them if that title is still the one open in the fragment. */
internal class SimilarVodLoader(
    private val fragment: VodBrowseFragment,
    private val vod: IptvVod,
) {
    suspend fun load() {
        // A failed lookup counts as no suggestions, which leaves the section hidden.
        val suggestions = runCatching { fragment.viewModel.similarFor(vod) }.getOrDefault(emptyList())
        // The open title may have changed or the detail view closed while suggestions were
        // loading, so stale results are dropped here.
        if (fragment.selectedVod?.streamId != vod.streamId || !fragment.detailOpen) return
        if (suggestions.isEmpty()) return
        fragment.similarAdapter.submitList(suggestions)
        fragment.similarHeader.visibility = View.VISIBLE
        fragment.similarList.visibility = View.VISIBLE
    }
}
