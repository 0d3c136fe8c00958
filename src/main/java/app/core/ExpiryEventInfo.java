package app.core;

/**
 * A DASH manifest expiry event: when it came (eventTimeUs) and the manifest publish time it
 * names.
 */
public final class ExpiryEventInfo {
    public final long eventTimeUs;
    public final long manifestPublishTimeMsInEmsg;

    public ExpiryEventInfo(long eventTimeUs, long manifestPublishTimeMsInEmsg) {
        this.eventTimeUs = eventTimeUs;
        this.manifestPublishTimeMsInEmsg = manifestPublishTimeMsInEmsg;
    }
}
