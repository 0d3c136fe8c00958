package app.core

import kotlinx.coroutines.CancellationException

/**
 * Thrown by a collector that needs no more values (FlowCollectorWrapper's first-match mode);
 * [owner] is the collector that threw it, as in kotlinx.coroutines' own AbortFlowException.
 */
class AbortFlowException(val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
