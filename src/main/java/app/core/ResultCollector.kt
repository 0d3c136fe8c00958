package app.core

import kotlinx.coroutines.flow.FlowCollector

/** The collector a combined flow emits to (kotlinx.coroutines.flow.FlowCollector). */
typealias ResultCollector = FlowCollector<Any?>
