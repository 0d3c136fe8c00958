/*
 * Wraps a three-argument function reference bound to IM's onAwaitInternalProcessResFunc member.
 * invoke casts its first argument to IM, ignores the second, and returns the third unchanged,
 * unless that third value is an oi, in which case its field a is thrown instead.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.core.IM;
import app.core.FunctionRef;
import app.core.oi;
import kotlin.jvm.functions.Function3;

public final class AwaitProcessFunction extends FunctionRef implements Function3 {
    /**
     * Shared singleton whose arity of 3 matches the three parameters of invoke.
     */
    public static final AwaitProcessFunction INSTANCE = new AwaitProcessFunction(
            3,
            IM.class,
            "onAwaitInternalProcessResFunc",
            "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;",
            0);

    public AwaitProcessFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object jobRef, Object ignored, Object result) {
        try {
            // A first argument that is not an IM fails here with ClassCastException, which the
            // catch below passes on.
            IM job = (IM) jobRef;
            AtomicReferenceFieldUpdater updater = IM.a;
            job.getClass();
            // A failed result carries its cause, which is rethrown to the awaiter.
            if (result instanceof oi) {
                throw ((oi) result).a;
            }
            return result;
        } catch (Throwable undeclared) {
            // sneakyThrow always throws, so this throw statement only satisfies the compiler's
            // flow check; checked throwables leave invoke undeclared.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates as is.
        throw (T) thrown;
    }
}
