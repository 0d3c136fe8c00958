package app.core

/** A value from the flow at index of a combine (kotlin.collections.IndexedValue). */
typealias IndexedUpdate = IndexedValue<Any?>
