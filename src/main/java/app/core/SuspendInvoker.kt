package app.core

/**
 * SuspendInvoker — invokes [block] with [payload] and returns its result.
 */
class SuspendInvoker<Payload>(
    private val block: suspend Payload.() -> Any?,
    private val payload: Payload
) {
    /**
     * payload is the receiver of block, so block sees payload's members as this.
     */
    suspend operator fun invoke(): Any? = payload.block()
}
