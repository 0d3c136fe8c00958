/*
 * Suspends on the delegate with v and returns its result unchanged.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.delegatingInvoke(delegate: suspend (Any?) -> Any?, v: Any?): Any? = delegate(v)
