package app.core

/** The copied future code's name for Waiter (a thread waiting on a future, and the next waiter). */
typealias C0 = Waiter
