package app.core;

/**
 * Receives the outcome of one request.
 */
public interface ResponseListener {
    void onResponse(String key, int code, byte[] body);
}
