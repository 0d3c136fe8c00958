/*
 * Marks a handler node that a job keeps in its atomic state; invoke gets the completion cause and
 * dispose detaches the node from that job. Dispose reads the job's state and removes the node in
 * one of two ways: a job whose whole state is this node is reset to the empty active state, and a
 * job with a handler list has this node unlinked. job must be set before dispose or toString runs.
 */
package app.core

import kotlinx.coroutines.DisposableHandle

abstract class JobChildNode : LockFreeLinkedListNode(), DisposableHandle, IncompleteState {
    lateinit var job: Job

    open fun getParent(): ParentJob? = job

    final override val controller: JobController? get() = null

    abstract fun invoke(cause: Throwable?)

    final override fun isActive(): Boolean = true

    final override fun dispose() {
        val owner = job
        while (true) {
            val stateUpdater = Job.stateUpdater
            val state = stateUpdater.get(owner)
            if (state !is JobChildNode) {
                // The job keeps its handlers in a list: unlink this node from it
                if (state is IncompleteState && state.controller != null) {
                    while (true) {
                        val nextUpdater = LockFreeLinkedListNode.nextUpdater
                        val next = nextUpdater.get(this)
                        // A RemovedNode successor means this node is already unlinked, so a second
                        // dispose does nothing.
                        if (next is RemovedNode) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val nextNode = next as LockFreeLinkedListNode
                        val removedUpdater = LockFreeLinkedListNode.removedRefUpdater
                        // The RemovedNode wrapper is stored on the successor, so later removals
                        // reuse it instead of making another.
                        var removed = removedUpdater.get(nextNode) as RemovedNode?
                        if (removed == null) {
                            removed = RemovedNode(nextNode)
                            removedUpdater.set(nextNode, removed)
                        }
                        // The swap is retried only while next still points to the same successor;
                        // if it changed, the outer loop reads it again.
                        do {
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.finishRemoval()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // Here the state is a different single node, so this node is not in the job's state
            // and there is nothing to remove.
            if (state !== this) {
                return
            }
            // This node is the job's only state: reset it to the empty active state
            val empty = JobStates.EMPTY_ACTIVE
            // If the state moves on before the swap succeeds, the outer loop looks at the new
            // state.
            do {
                if (stateUpdater.compareAndSet(owner, state, empty)) {
                    return
                }
            } while (stateUpdater.get(owner) === state)
        }
    }

    abstract fun isCancelling(): Boolean

    final override fun toString(): String =
        "${javaClass.simpleName}@${DebugStrings.hexAddress(this)}[job@${DebugStrings.hexAddress(job)}]"
}
