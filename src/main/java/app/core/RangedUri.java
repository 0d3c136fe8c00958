package app.core;

/**
 * A byte range of a URL (a DASH segment); length -1 means to the end. This is the DASH use of the
 * name Segment, which is taken by the buffer segment.
 */
public final class RangedUri {
    public final long start;
    public final long length;
    public final String url;

    public RangedUri(long start, long length, String url) {
        this.start = start;
        this.length = length;
        this.url = url == null ? "" : url;
    }
}
