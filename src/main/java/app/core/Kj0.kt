package app.core

/** The copied call-listener code's name for CallStatus (the outcome of a call). */
typealias Kj0 = CallStatus
