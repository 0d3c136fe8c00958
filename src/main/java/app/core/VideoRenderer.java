package app.core;

/**
 * A progressive media period, as far as its byte count (the duration it reports) goes.
 */
public class VideoRenderer {
    public long byteCount;
}
