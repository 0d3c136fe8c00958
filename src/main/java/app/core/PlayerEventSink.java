package app.core;

import java.util.concurrent.atomic.AtomicReference;
import kotlinx.coroutines.DisposableHandle;

/**
 * The state of one select (kotlinx.coroutines.selects' SelectImplementation) as its clauses'
 * registration writes it: resumeValue is the result of a clause that was ready during
 * registration, disposeHandle what to dispose once the select is done.
 */
public class PlayerEventSink<R> implements PlayerAdapter<R> {
    public Object resumeValue;
    public DisposableHandle disposeHandle;
    private final AtomicReference<Object> selected = new AtomicReference<>();

    /** The first clause to call this wins: its result becomes resumeValue. */
    @Override
    public boolean trySelect(Object clauseObject, Object result) {
        if (!selected.compareAndSet(null, clauseObject)) {
            return false;
        }
        resumeValue = result;
        return true;
    }

    /** The clause that won, or null. */
    public Object selectedClause() {
        return selected.get();
    }
}
