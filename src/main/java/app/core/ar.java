package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A continuation resumed through a dispatcher (kotlinx.coroutines' DispatchedContinuation). r
 * updates the reusable-continuation slot: null, the cancellable continuation that reuses it,
 * Ne0.b while claimed, or the cause of a cancellation that came meanwhile.
 */
public final class ar implements Continuation {
    public static final AtomicReferenceFieldUpdater r =
            AtomicReferenceFieldUpdater.newUpdater(ar.class, Object.class, "_reusableCancellableContinuation");

    public final CoroutineDispatcher dispatcher;
    public final Continuation<Object> continuation;
    /** The number of thread-context elements of the context, or the only one (countOrElement). */
    public final Object state;
    private volatile Object _reusableCancellableContinuation;

    public ar(CoroutineDispatcher dispatcher, Continuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.state = CoroutineUtils2.threadContextElements(continuation.getContext());
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    /** Resumes on the dispatcher's thread, or right here when no dispatch is needed. */
    @Override
    public void resumeWith(Object result) {
        CoroutineContext context = getContext();
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, () -> continuation.resumeWith(result));
        } else {
            continuation.resumeWith(result);
        }
    }

    public boolean isReusable() {
        return r.get(this) != null;
    }
}
