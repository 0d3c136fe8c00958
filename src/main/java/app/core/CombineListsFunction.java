/*
 * Concatenates two lists within a three-argument coroutine lambda that never suspends. invoke
 * builds a fresh instance, stores both lists in its fields and calls invokeSuspend directly, so
 * the caller receives the finished list rather than a suspension marker.
 */
package app.core;

import java.util.Collection;
import java.util.List;

import app.core.lC;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.collections.CollectionsKt;

/**
 * Suspend-style function of two lists that returns CollectionsKt.plus(left, right) without ever suspending.
 */
public final class CombineListsFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public List left;
    public List right;

    public CombineListsFunction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object leftObj, Object rightObj, Object continuation) {
        List left = (List) leftObj;
        List right = (List) rightObj;
        Continuation completion = (Continuation) continuation;
        // A new instance per call keeps the left and right fields of separate invocations from
        // overwriting each other.
        CombineListsFunction function = new CombineListsFunction(3, completion);
        function.left = (List) left;
        function.right = (List) right;
        return function.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        List left = (List) this.left;
        List right = (List) this.right;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        lC.q0(o);
        // plus builds a new list without changing either input: left [1, 2] and right [3] give [1,
        // 2, 3].
        return CollectionsKt.plus((Collection) left, (Iterable) right);
    }
}
