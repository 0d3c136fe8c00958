package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A node of a circular doubly linked list changed without locks (kotlinx.coroutines'
 * LockFreeLinkedListNode). A node is removed by swapping its next for a RemovedNode; the
 * successor then calls finishRemoval to link past it.
 */
open class LockFreeLinkedListNode {
    @Volatile
    @JvmField
    var next: Any? = this

    @Volatile
    @JvmField
    var prev: LockFreeLinkedListNode = this

    // The RemovedNode that points to this node, made once so that every removal uses the same.
    @Volatile
    @JvmField
    var removedRef: RemovedNode? = null

    /** Links this node back to the nearest live node before it, past removed predecessors. */
    fun finishRemoval() {
        while (true) {
            val removed = prev
            if (nextUpdater.get(removed) !is RemovedNode) return
            val before = removed.prev
            val beforeNext = nextUpdater.get(before)
            if (beforeNext is RemovedNode) {
                // The node before is leaving too: look one further back.
                prev = before
                continue
            }
            if (beforeNext !== removed) return
            if (nextUpdater.compareAndSet(before, removed, this)) {
                prev = before
                return
            }
        }
    }

    companion object {
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "next")

        @JvmField
        val removedRefUpdater: AtomicReferenceFieldUpdater<LockFreeLinkedListNode, RemovedNode?> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, RemovedNode::class.java, "removedRef")
    }
}
