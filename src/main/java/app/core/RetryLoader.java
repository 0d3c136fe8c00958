package app.core;

import java.io.IOException;

/**
 * Loader that is told of each failed request.
 */
public interface RetryLoader {
    void onRequestFailed(String key, int code, IOException exception, byte[] body, ResponseListener listener);
}
