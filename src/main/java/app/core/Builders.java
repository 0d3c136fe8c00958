package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * kotlinx.coroutines builders under the names the code calls.
 */
public final class Builders {
    private Builders() {
    }

    /**
     * scope.launch(context) { block }; a null context is the empty one, and mask is the
     * default-argument mask (the start is always DEFAULT).
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public static Job launch$default(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return launch(scope, context, block, mask);
    }

    public static Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }

    /** Guava's checkNonNegative. */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /**
     * Guava's slow path of removeIf on a random-access list whose set() failed: the kept elements
     * before writeIndex stay, those in [writeIndex, readIndex) go, the one at readIndex stays, and
     * the ones after it are removed when the predicate accepts them.
     */
    public static void slowRemoveIf(java.util.List list, ItemFilter predicate, int writeIndex, int readIndex) {
        for (int n = list.size() - 1; n > readIndex; n--) {
            if (predicate.apply(list.get(n))) {
                list.remove(n);
            }
        }
        for (int n = readIndex - 1; n >= writeIndex; n--) {
            list.remove(n);
        }
    }

    // -- Asked for by MultiCaseFunction (case 4) --

    /** The running application; it is set in DorroRioApp's constructor, before any screen starts. */
    public static tv.dorrorio.app.DorroRioApp requireApp() {
        tv.dorrorio.app.DorroRioApp app = tv.dorrorio.app.DorroRioApp.instance;
        if (app == null) {
            throw new IllegalStateException("DorroRioApp is not created yet");
        }
        return app;
    }
}
