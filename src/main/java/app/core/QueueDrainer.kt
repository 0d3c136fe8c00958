/*
 * Reads the internal state of a coroutines JobSupport to feed its child jobs to a sequence
 * builder, as drain extends the builder's scope. A state that is no longer incomplete, or has no
 * node list, yields nothing; the list is circular, so the walk ends back at its head.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.ChildHandleNode
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

class QueueDrainer(private val job: JobSupport) {

    // Yields the child job of a single handle, or walks the node list and yields every child.
    suspend fun SequenceScope<ChildJob>.drain() {
        val state = job.state
        if (state is ChildHandleNode) {
            yield(state.childJob)
            return
        }
        if (state !is Incomplete) return
        val list = state.list ?: return
        var current = list.next as LockFreeLinkedListNode
        while (current != list) {
            if (current is ChildHandleNode) {
                yield(current.childJob)
            }
            current = current.nextNode
        }
    }
}
