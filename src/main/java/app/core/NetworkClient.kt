package app.core

import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource

/**
 * Runs a NetworkRequest and hands the response to block (Coil 3's NetworkClient).
 */
interface NetworkClient {
    suspend fun <T> execute(request: NetworkRequest, block: suspend (ParsedResponse) -> T): T
}

/**
 * An OkHttp response as block sees it: status code, send and receive times, headers and body.
 */
class NetworkResponse(
    val code: Int,
    val requestMillis: Long,
    val responseMillis: Long,
    val headers: RequestHeaders,
    val body: BufferedSource?,
    val delegate: Any?,
) : ParsedResponse

/** The OkHttp request for this NetworkRequest; it carries no body. */
fun NetworkRequest.toOkHttpRequest(): Request {
    val builder = Request.Builder().url(url).method(method, null)
    for ((name, values) in headers.values) {
        for (value in values) {
            builder.addHeader(name, value)
        }
    }
    return builder.build()
}

/** Wraps the OkHttp response; its body stays open until the response is closed. */
fun Response.wrapForBlock(): ParsedResponse {
    return NetworkResponse(
        code,
        sentRequestAtMillis,
        receivedResponseAtMillis,
        RequestHeaders(headers.toMultimap()),
        body?.source(),
        this,
    )
}
