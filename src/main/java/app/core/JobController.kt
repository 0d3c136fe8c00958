package app.core

/**
 * The head of a job's list of handler nodes (kotlinx.coroutines' NodeList), as an IncompleteState
 * state names it.
 */
open class JobController : LockFreeLinkedListNode()
