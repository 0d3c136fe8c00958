package app.core;

import okhttp3.Call;

public final class CallCancelAction implements mB {
    public final Call call;

    public CallCancelAction(Call call) {
        this.call = call;
    }

    /**
     * Cancels the wrapped OkHttp call; the argument is ignored.
     */
    @Override
    public final Object invoke(Object obj) {
        this.call.cancel();
        return es0.a;
    }
}
