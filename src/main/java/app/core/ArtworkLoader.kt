/*
 * Looks up the TMDB info of one VOD through the owner fragment's view model, then passes its
 * backdrop and poster URLs to the shared preload helper.
 */
package app.core

import android.content.Context
import coil.ImageLoader
import tv.dorrorio.app.data.model.iptv.IptvVod

// Preloads the TMDB backdrop and poster of a VOD.
internal class ArtworkLoader(
  private val owner: VodBrowseFragment,
  private val vod: IptvVod,
  private val target: ImageLoader,
  private val context: Context
) {
  suspend fun load() {
    // Without TMDB info for this VOD, the method returns and neither image is requested.
    val info = owner.viewModel.tmdbFor(vod) ?: return
    VodBrowseFragment.preloadImage(target, context, info.backdropUrl)
    VodBrowseFragment.preloadImage(target, context, info.posterUrl)
  }
}
