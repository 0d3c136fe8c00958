/*
 * Interface that executes an HttpRequest into an HttpResponse and may throw IOException.
 */
package app.core;

import java.io.IOException;

public interface HttpInterceptor {
    HttpResponse execute(HttpRequest httpRequest) throws IOException;
}
