package app.core

import app.core.Kh0
import app.core.VX
import app.core.aY
import app.core.dn

/**
 * Turns a network response body into a result marked as coming from the network.
 */
private class NetworkBodyFetcher(private val fetcher: VX) {
  suspend fun fetch(body: aY): Kh0 {
    // A missing body fails with IllegalStateException through error().
    val httpEntity = body.e ?: error("body == null")
    val upstream = VX.c(fetcher, httpEntity)
    val providerId = VX.f(fetcher.a, body.d.a())
    // The result is always tagged as coming from the network.
    return Kh0(upstream, providerId, dn.NETWORK)
  }
}
