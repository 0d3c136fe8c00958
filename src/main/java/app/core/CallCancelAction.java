/*
 * Wraps an OkHttp Call as a one-argument Kotlin function that cancels the call when invoked,
 * ignores its argument and returns Unit.
 */
package app.core;

import okhttp3.Call;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallCancelAction implements Function1 {
    public final Call call;

    public CallCancelAction(Call call) {
        this.call = call;
    }

    @Override
    public final Object invoke(Object obj) {
        this.call.cancel();
        return Unit.INSTANCE;
    }
}
