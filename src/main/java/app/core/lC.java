package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

/**
 * Short names for kotlin lazy and the Result helpers of suspend functions.
 */
public final class lC {
    private lC() {
    }

    /** lazy(mode, initializer) */
    public static <T> Lazy<T> e0(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    /** lazy(initializer) */
    public static <T> Lazy<T> f0(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /** throwOnFailure */
    public static void q0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** createFailure */
    public static Object M(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
