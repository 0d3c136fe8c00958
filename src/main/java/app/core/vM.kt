package app.core

/** The copied coroutine code's name for kotlinx.coroutines' Job. */
typealias vM = kotlinx.coroutines.Job
