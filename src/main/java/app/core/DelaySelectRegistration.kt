/*
 * Registers a delay clause with a select. A delay of zero or less completes the select at once by
 * setting the sink's result to Unit. Otherwise a timed task is scheduled through the sink's
 * deferred context, and the handle returned by onDelay is stored as pending.
 */
package app.core

class DelaySelectRegistration(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceBase(arity, owner, name, signature, flags), Function3<DelayRequest, PlayerAdapter<*>, Any?, Unit> {
    override fun invoke(p1: DelayRequest, p2: PlayerAdapter<*>, p3: Any?): Unit {
        val time: Long = p1.delayMs
        if (time <= 0L) {
            // No delay: complete immediately during registration.
            (p2 as PlayerEventSink<*>).result = Unit
        } else {
            val block = DispatchTask2(16, p2, p1)
            val sink = p2 as PlayerEventSink<*>
            val context = sink.deferred
            sink.pending = DelayLookup.select(context).onDelay(time, block, context)
        }
    }

    companion object {
        /**
         * A single shared instance; arity 3 matches the three invoke parameters.
         */
        val registrar: DelaySelectRegistration = DelaySelectRegistration(
            3,
            DelayRequest::class.java,
            "register",
            "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
            0
        )
    }
}
