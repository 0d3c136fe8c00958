/*
 * Size tracker whose reported size is the renderer's running byte count, read fresh on every
 * getSize call.
 */
package app.core;

public final class ByteCounter extends SizeTracker {
    public final VideoRenderer renderer;

    public ByteCounter(VideoRenderer videoRenderer, TimelineSnapshot2 timelineSnapshot) {
        super(timelineSnapshot);
        this.renderer = videoRenderer;
    }

    @Override
    public final long getSize() {
        return this.renderer.byteCount;
    }
}
