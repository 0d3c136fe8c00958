/*
 * Resumes CoroutineUtils2.joinAll. It records the delivered result, sets the sign bit of field and
 * calls joinAll again with itself, while iterator and index sit in fields between resumptions.
 */
package app.core;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public int index;
    public Object result;
    public int field;

    public IteratorContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        field |= Integer.MIN_VALUE;
        return CoroutineUtils2.joinAll(null, this);
    }
}
