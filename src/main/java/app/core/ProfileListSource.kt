package app.core

import coil3.EventListener
import coil3.intercept.Interceptor
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.size.Size

/**
 * The interceptor chain of one image request (Coil's RealInterceptorChain, internal there): each
 * step hands the request to the interceptor at [index], with the chain of the ones after it.
 */
class ProfileListSource(
    val initialRequest: ImageRequest,
    val interceptors: List<Interceptor>,
    val index: Int,
    override val request: ImageRequest,
    override val size: Size,
    val eventListener: EventListener,
    val isPlaceholderCached: Boolean,
) : Interceptor.Chain {

    override fun withRequest(request: ImageRequest): Interceptor.Chain = copy(request = request)

    override fun withSize(size: Size): Interceptor.Chain = copy(size = size)

    override suspend fun proceed(): ImageResult = interceptors[index].intercept(copy(index = index + 1))

    suspend fun run(): ImageResult = proceed()

    private fun copy(index: Int = this.index, request: ImageRequest = this.request, size: Size = this.size) =
        ProfileListSource(initialRequest, interceptors, index, request, size, eventListener, isPlaceholderCached)
}
