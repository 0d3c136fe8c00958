package app.core;

/**
 * A request handed to an HttpInterceptor.
 */
public interface HttpRequest {
}
