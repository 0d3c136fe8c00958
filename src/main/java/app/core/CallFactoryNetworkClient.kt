/*
 * Sends a NetworkRequest through OkHttp without blocking a thread and suspends until a response or
 * an I/O failure arrives. If the waiting coroutine is cancelled, the OkHttp call is cancelled too.
 * The response then goes to the caller's block in wrapped form.
 */
package app.core

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response

data class CallFactoryNetworkClient(
    val callFactory: OkHttpClient,
) : NetworkClient {

    override suspend fun <T> execute(request: NetworkRequest, block: suspend (ParsedResponse) -> T): T {
        val okHttpRequest = request.toOkHttpRequest()
        val call = callFactory.newCall(okHttpRequest)
        val response = suspendCancellableCoroutine<Response> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    cont.resume(response)
                }

                override fun onFailure(call: Call, e: IOException) {
                    if (cont.isCancelled) return // Ignore cancellations
                    cont.resumeWithException(e)
                }
            })
        }
        // `use` closes the response after the block returns or throws, so the block must read
        // everything it needs from the body before it finishes.
        return response.use { block(it.wrapForBlock()) }
    }
}
