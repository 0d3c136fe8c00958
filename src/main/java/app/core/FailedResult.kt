package app.core

/** The copied dispatch code's name for oi (a coroutine's failed result; cause is its exception). */
typealias FailedResult = oi
