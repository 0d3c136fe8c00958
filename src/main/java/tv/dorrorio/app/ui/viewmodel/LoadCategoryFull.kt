package tv.dorrorio.app.ui.viewmodel

import app.core.VodPage
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import tv.dorrorio.app.data.model.iptv.IptvSource

/** Loads one page of a category while holding a permit of the given semaphore. */
private suspend fun loadCategoryFull(
    semaphore: Semaphore,
    viewModel: IptvViewModel,
    source: IptvSource,
    catId: String,
    catName: String,
    page: Int
): VodPage {
    // The permit is released when the block exits, also on the early return or an exception, which
    // caps concurrent category loads.
    semaphore.withPermit { return viewModel.iptvRepository.fetchPage(source, catId, catName, page) }
}
