package app.core

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects into collector and returns the upstream failure, or null when upstream completed.
 * A failure thrown by the collector itself, or the cancellation of this coroutine, is rethrown
 * (kotlinx.coroutines' catchImpl, which is internal to that library).
 */
suspend fun <T> Flow<T>.collectCatching(collector: FlowCollector<T>): Throwable? {
	var fromDownstream: Throwable? = null
	try {
		collect {
			try {
				collector.emit(it)
			} catch (e: Throwable) {
				fromDownstream = e
				throw e
			}
		}
	} catch (e: Throwable) {
		val downstreamFailure = fromDownstream
		if (e.isSameExceptionAs(downstreamFailure) || e.isCancellationCause()) {
			throw e
		}
		if (downstreamFailure == null) {
			return e
		}
		if (e is CancellationException) {
			downstreamFailure.addSuppressed(e)
			throw downstreamFailure
		}
		e.addSuppressed(downstreamFailure)
		throw e
	}
	return null
}

@OptIn(InternalCoroutinesApi::class)
private suspend fun Throwable.isCancellationCause(): Boolean {
	val job = coroutineContext[Job]
	if (job == null || !job.isCancelled) return false
	return isSameExceptionAs(job.getCancellationException())
}

private fun Throwable.isSameExceptionAs(other: Throwable?): Boolean = other != null && other == this
