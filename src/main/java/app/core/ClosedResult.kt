package app.core

/**
 * What UpdateChannel's receive calls give instead of an element (kotlinx.coroutines.channels'
 * ChannelResult.Failed): the channel was empty, or closed with cause.
 */
open class ClosedResult(@JvmField val cause: Throwable?) {
    override fun toString(): String = if (cause == null) "Failed" else "Closed($cause)"
}
