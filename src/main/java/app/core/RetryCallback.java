/*
 * Failure callback that forwards errors to a RetryLoader together with the key and listener it was
 * created with.
 */
package app.core;

import java.io.IOException;
import java.util.Map;

public final class RetryCallback implements FailureCallback {
    /**
     * Both kinds forward errors in the same way; the value does not change the outcome.
     */
    public final int kind;
    public final RetryLoader loader;
    public final String key;
    public final ResponseListener listener;

    public RetryCallback(RetryLoader loader, String str, ResponseListener responseListener, int kind) {
        this.kind = kind;
        this.key = str;
        this.listener = responseListener;
        this.loader = loader;
    }

    @Override // app.core.FailureCallback
    public final void onError(String str, int i, IOException iOException, byte[] bArr, Map map) {
        switch (this.kind) {
            case 0: {
                ResponseListener responseListener = this.listener;
                this.loader.onRequestFailed(this.key, i, iOException, bArr, responseListener);
                return;
            }
            default: {
                ResponseListener responseListener2 = this.listener;
                this.loader.onRequestFailed(this.key, i, iOException, bArr, responseListener2);
                return;
            }
        }
    }
}
