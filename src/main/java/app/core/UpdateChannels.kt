package app.core

import kotlinx.coroutines.channels.Channel

/**
 * Channels that carry a combine's updates (kotlinx.coroutines.channels.Channel). create takes the
 * capacity; mask and marker are the defaults flags the copied code passes (the overflow policy
 * stays SUSPEND).
 */
object UpdateChannels {
    @JvmStatic
    fun create(capacity: Int, mask: Int, marker: Any?): UpdateChannel = UpdateChannel(Channel(capacity))
}

/**
 * A channel whose receive calls give the element itself, or a ClosedResult when there is none
 * (kotlinx.coroutines' ChannelResult, unboxed as the copied code reads it).
 */
class UpdateChannel(@JvmField val channel: Channel<Any?>) {
    suspend fun send(element: Any?) = channel.send(element)

    fun close(): Boolean = channel.close()

    suspend fun receiveCatching(): Any? = unbox(channel.receiveCatching())

    fun tryReceive(): Any? = unbox(channel.tryReceive())

    private fun unbox(result: kotlinx.coroutines.channels.ChannelResult<Any?>): Any? = when {
        result.isSuccess -> result.getOrNull()
        result.isClosed -> ClosedResult(result.exceptionOrNull())
        else -> ClosedResult(null)
    }
}
