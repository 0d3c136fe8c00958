package app.core;

/**
 * Interface for a source with a seekable position, a count, step-wise advance and readiness.
 */
public interface TimelineSource {
    void seekTo(long position);

    long getCurrent();

    long getCount();

    boolean tryAdvance(AdvanceInfo info);

    boolean isReady();
}
