package app.core

/** The copied call-listener code's name for LiteMessage (a message a call receives). */
typealias l0 = LiteMessage
