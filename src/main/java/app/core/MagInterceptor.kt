package app.core

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the MAG portal's session token with every stream request, as the portal's own player
 * does; without a token requests pass unchanged.
 */
class MagInterceptor(private val token: String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (token.isNullOrEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
