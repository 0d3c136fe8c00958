package app.core

/**
 * Put in a node's next field when the node is removed (kotlinx.coroutines' Removed): ref is the
 * successor the removed node pointed to.
 */
class RemovedNode(@JvmField val ref: LockFreeLinkedListNode) {
    override fun toString(): String = "Removed[$ref]"
}
