package app.core;

import kotlin.coroutines.CoroutineContext;

public interface KeyedElement extends CoroutineContext {
    /**
     * A deferred value that also exposes its key.
     */
    CoroutineContext.Key getKey();
}
