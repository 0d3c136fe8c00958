/*
 * Stream output that can be configured, flushed, polled for readiness and closed.
 */
package app.core;

public interface StreamSink {
    void flush();
    boolean isReady();
    StreamSink configure(StreamFormat format);
    void setQuality(int cutoff);
    void setCallback(StreamCallback callback);
    void close();
}
