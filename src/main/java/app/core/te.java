package app.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DisposableHandle;

/**
 * A continuation that can be cancelled before it resumes (kotlinx.coroutines'
 * CancellableContinuationImpl). d is the continuation it resumes; the first of a resume and a
 * cancel (n) wins, later ones are ignored.
 */
public class te implements Continuation {
    /** Resume mode of a continuation that a dispatched continuation may reuse. */
    public static final int MODE_CANCELLABLE_REUSABLE = 4;

    public final Continuation d;
    public final int resumeMode;
    public DisposableHandle parentHandle;
    // Stands for a null result in state, where null means "not resumed yet".
    private static final x1 RESUMED_WITH_NULL = new x1("RESUMED_WITH_NULL", 3);
    private final AtomicReference<Object> state = new AtomicReference<>();

    public te(Continuation delegate, int resumeMode) {
        this.d = delegate;
        this.resumeMode = resumeMode;
    }

    @Override
    public CoroutineContext getContext() {
        return d.getContext();
    }

    /** The cause to cancel with when job, the parent, is cancelled. */
    public Throwable q(IM job) {
        Object jobState = IM.a.get(job);
        if (jobState instanceof oi) {
            Throwable cause = ((oi) jobState).a;
            if (cause instanceof CancellationException) {
                return cause;
            }
            CancellationException wrapped = new CancellationException("Parent job is Cancelled");
            wrapped.initCause(cause);
            return wrapped;
        }
        return new CancellationException("Parent job is Cancelled");
    }

    /** Whether d is a dispatched continuation that reuses this one. */
    public boolean w() {
        return resumeMode == MODE_CANCELLABLE_REUSABLE && d instanceof ar && ((ar) d).isReusable();
    }

    /** Cancels with cause unless already resumed or cancelled; d then resumes with the failure. */
    public boolean n(Throwable cause) {
        oi cancelled = new oi(cause, false);
        if (!state.compareAndSet(null, cancelled)) {
            return false;
        }
        d.resumeWith(ResultKt.createFailure(cause));
        return true;
    }

    /** Lets go of the parent job unless d may reuse this continuation. */
    public void o() {
        if (w()) {
            return;
        }
        DisposableHandle handle = parentHandle;
        if (handle != null) {
            handle.dispose();
            parentHandle = null;
        }
    }

    @Override
    public void resumeWith(Object result) {
        if (state.compareAndSet(null, result == null ? RESUMED_WITH_NULL : result)) {
            d.resumeWith(result);
        }
    }
}
