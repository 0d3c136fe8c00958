package app.core

import kotlinx.coroutines.flow.Flow

/** One of the flows a combine reads (kotlinx.coroutines.flow.Flow). */
typealias SourceFlow = Flow<Any?>
