package app.core

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.flow.MutableSharedFlow

/** Invalidation state of observed tables: the stream of invalidated table sets and the observers. */
class TableRegistry(
    val invalidatedTables: MutableSharedFlow<Set<String>>,
    val observerRegistry: ObserverRegistry,
) {
    /** Registered observers, guarded by [lock]. */
    class ObserverRegistry {
        val lock = ReentrantLock()
        val observers = LinkedHashMap<Any, RegisteredObserver>()
    }

    /** One observer and the tracker it belongs to. */
    class RegisteredObserver(val tracker: Any)
}
