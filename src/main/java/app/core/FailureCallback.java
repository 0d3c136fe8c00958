package app.core;

import java.io.IOException;
import java.util.Map;

/**
 * Told when a request fails, with its code, cause, body and headers.
 */
public interface FailureCallback {
    void onError(String key, int code, IOException exception, byte[] body, Map headers);
}
