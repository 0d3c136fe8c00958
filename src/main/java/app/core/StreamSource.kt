package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

/** A producer of values that runs in the given scope and hands them over through a channel. */
fun interface StreamSource {
    fun open(scope: CoroutineScope): ReceiveChannel<Any?>
}
