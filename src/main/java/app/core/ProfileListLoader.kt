/*
 * Runs a ProfileListSource over the image loader's interceptors from position 0, passing the
 * request, size, listener and whether an image was given.
 */
package app.core

import coil3.EventListener
import coil3.Image
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.size.Size
import kotlinx.coroutines.CoroutineScope

class ProfileListLoader(
    private val api: ImageRequest,
    private val source: ImageLoader,
    private val filter: Size,
    private val sort: EventListener,
    private val query: Image?,
) {
    /**
     * The request is passed twice, once as the starting request and once as the current one.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any =
        ProfileListSource(api, source.components.interceptors, 0, api, filter, sort, query != null).run()
}
