package app.core;

/**
 * The answer an HttpInterceptor gives for one HttpRequest.
 */
public interface HttpResponse {
}
