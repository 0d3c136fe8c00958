/*
 * Holds the resumable state of a Kotlin coroutine for AuthRepository.reloadUser. On resume it
 * stores the result, sets the sign bit of label and calls reloadUser again, passing itself so the
 * call can read label and result.
 */
package app.core;

import com.google.firebase.auth.FirebaseUser;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public FirebaseUser target;
    public Object result;
    public int label;

    public final AuthRepository owner;

    public SuspendContinuation(AuthRepository authRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reloadUser(this);
    }
}
