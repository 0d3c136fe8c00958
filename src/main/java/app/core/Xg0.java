package app.core;

/**
 * A media period of one sample: t is its format, w the loaded sample bytes and x_3 their count,
 * v tells whether loading finished, u whether load errors count as the end of the stream, s the
 * loader and e the event sink.
 */
public class Xg0 {
    public boolean u;
    public ErrorSource s;
    public boolean v;
    public EventSink e;
    public Xz t;
    public byte[] w;
    public int x_3;

    /** The loader; a() throws the error of the current load, if any, unchecked. */
    public interface ErrorSource {
        void a();
    }

    /** Receives k(trackType, format, selectionReason, selectionData, mediaTimeUs) when the downstream format changes. */
    public interface EventSink {
        void k(int trackType, Xz format, int selectionReason, Object selectionData, long mediaTimeUs);
    }
}
