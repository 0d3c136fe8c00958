package app.core;

import androidx.media3.common.Format;

/**
 * The representation a segment initialization is asked for.
 */
public class RequestContext {
    public final Format format;

    public RequestContext(Format format) {
        this.format = format;
    }
}
