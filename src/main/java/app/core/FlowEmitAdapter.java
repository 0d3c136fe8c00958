/*
 * Wraps FlowCollector.emit as a three-argument function object, so emit can be passed wherever a
 * Function3 is expected. EMIT_REFERENCE is a ready-made instance that names that method by owner,
 * name and JVM signature.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Reference to FlowCollector.emit with arity 3: receiver, value, continuation.
 */
public final class FlowEmitAdapter extends FunctionReferenceImpl implements Function3 {
    public static final FlowEmitAdapter EMIT_REFERENCE = new FlowEmitAdapter(
            3,
            FlowCollector.class,
            "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
    );

    @Override
    public final Object invoke(
            Object obj,
            Object obj2,
            Object obj3
    ) {
        // The casts throw ClassCastException unless the first argument is a FlowCollector and the
        // third a Continuation; emit's result, which may be the suspension marker, is returned
        // unchanged.
        return ((FlowCollector) obj).emit(
                obj2,
                (Continuation) obj3
        );
    }

    public FlowEmitAdapter(
            int i,
            Class cls,
            String str,
            String str2,
            int i2
    ) {
        super(
                i,
                cls,
                str,
                str2,
                i2
        );
    }
}
