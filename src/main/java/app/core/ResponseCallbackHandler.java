/*
 * Three-argument callback whose behaviour depends on kind. RESPONSE_CLOSER closes the Response
 * passed as its second argument and returns Unit. NO_OP, like any kind other than 0, returns null
 * without touching its arguments.
 */
package app.core;

import okhttp3.Response;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

public final class ResponseCallbackHandler implements Function3 {
    public static final ResponseCallbackHandler RESPONSE_CLOSER = new ResponseCallbackHandler(
            0
    );
    public static final ResponseCallbackHandler NO_OP = new ResponseCallbackHandler(
            1
    );
    public final int kind;

    public ResponseCallbackHandler(
            int i
    ) {
        kind = i;
    }

    @Override
    public final Object invoke(
            Object obj,
            Object obj2,
            Object obj3
    ) {
        switch (kind) {
            case 0:
                // All three casts run first, so a wrong type in any position throws
                // ClassCastException before the response is closed.
                Throwable th = (Throwable) obj;
                Response response = (Response) obj2;
                CoroutineContext deferredvalue = (CoroutineContext) obj3;
                try {
                    Concat.close(
                            response
                    );
                } catch (RuntimeException runtimeexception) {
                    // Runtime failures from close propagate. Checked ones are dropped and
                    // Unit is still returned.
                    throw runtimeexception;
                } catch (Exception exception) {
                    // checked close failures are ignored
                }
                return Unit.INSTANCE;

            default:
                return null;
        }
    }
}
