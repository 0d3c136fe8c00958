/*
 * Moves pending-result delivery onto the handler's looper thread. deliverResult packs the pending
 * result and its value into a Pair and sends it as message 1. handleMessage then hands a
 * successful result to the stored callback, or reports a failed status, while holding the proxy's
 * lock. Message 2 forces a failure on a pending result that is not ready yet, and any other
 * message code is logged.
 */
package app.core;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.base.zau;
import kotlin.jvm.internal.Intrinsics;

public final class ResultHandler extends zau {
    
    public final void deliverResult(PendingResult pendingResult, Result resultValue) {
        int i = BasePendingResult.zad;
        // A null pendingResult throws here, before any message is queued.
        Intrinsics.checkNotNull(pendingResult);
        sendMessage(obtainMessage(1, new Pair(pendingResult, resultValue)));
    }
    
    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            // Message 2 carries the BasePendingResult itself rather than a Pair.
            if (i != 2) {
                Log.wtf("BasePendingResult", TextUtil.concat("Don't know how to handle message: ", i), new Exception());
                return;
            }
            ((BasePendingResult) message.obj).forceFailureUnlessReady(Status.r);
            return;
        }
        Pair pair = (Pair) message.obj;
        PendingResult pendingResult = (PendingResult) pair.first;
        Result resultValue = (Result) pair.second;
        try {
            // A pending result that is not a ResultCallbackProxy throws ClassCastException, which
            // the catch below also handles.
            ResultCallbackProxy proxy = (ResultCallbackProxy) pendingResult;
            // The status check and the callback call both run under the proxy's lock, so they
            // never interleave with other code that locks the same object.
            synchronized (proxy.lock) {
                if (resultValue.getStatus().isSuccess()) {
                    ResultCallback callback = (ResultCallback) proxy.callbackRef.get();
                    // If callbackRef yields null, the successful result is dropped without any
                    // report.
                    if (callback != null) {
                        callback.accept(resultValue);
                    }
                } else {
                    proxy.reportFailure(resultValue.getStatus());
                }
                return;
            }
        } catch (RuntimeException e) {
            // The result is passed to BasePendingResult.zal before the exception is rethrown, so a
            // throwing callback does not skip that step.
            BasePendingResult.zal(resultValue);
            throw e;
        }
    }

    public ResultHandler(Looper looper) {
        super(looper);
    }
    
}
