package app.core

import kotlinx.coroutines.CoroutineScope

/** The scope a combine launches its readers in (kotlinx.coroutines.CoroutineScope). */
typealias JobScope = CoroutineScope
