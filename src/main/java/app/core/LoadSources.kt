package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import org.koin.core.context.GlobalContext
import tv.dorrorio.app.data.model.iptv.IptvSource

/**
 * The sources a load covers: [source] alone, or every saved source when it is null. Called with
 * [SourceLoadContinuation] as its state: a call whose continuation carries the resumed flag hands
 * back the list that the continuation received.
 */
fun loadSources(owner: IptvSyncService, source: IptvSource?, continuation: Continuation<Any?>): Any? {
    if (continuation is SourceLoadContinuation && continuation.label and Int.MIN_VALUE != 0) {
        continuation.label -= Int.MIN_VALUE
        return continuation.result
    }
    val block: suspend () -> Any? = {
        source?.let { listOf(it) } ?: GlobalContext.get().get<DatabaseProvider>().observeSources().first()
    }
    return block.startCoroutineUninterceptedOrReturn(continuation)
}
