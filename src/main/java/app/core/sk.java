package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;

/**
 * A suspend block's continuation that can be intercepted (Kotlin's ContinuationImpl): intercepted
 * asks the context's interceptor once and keeps its answer.
 */
public abstract class sk extends va {
    private transient Continuation<Object> intercepted;

    public final Continuation<Object> intercepted() {
        Continuation<Object> result = this.intercepted;
        if (result == null) {
            ContinuationInterceptor interceptor = (ContinuationInterceptor) getContext().get(ContinuationInterceptor.Key);
            result = interceptor != null ? interceptor.interceptContinuation(this) : this;
            this.intercepted = result;
        }
        return result;
    }
}
