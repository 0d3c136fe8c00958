package app.core

/** The copied coroutine code's name for kotlinx.coroutines' Deferred. */
typealias Lp = kotlinx.coroutines.Deferred<Any?>
