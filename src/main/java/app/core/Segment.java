/*
 * A fixed-size byte buffer that is one node of a circular doubly linked list, with readable bytes
 * in data from pos up to limit. Segments can share one array through share(). A segment that does
 * not own its array cannot be written into. unlink and append assume the segment already sits in a
 * ring, so next and prev are set. moveBytesTo copies bytes between nodes and compacts the target
 * when its tail runs out of room.
 */
package app.core;

public final class Segment {
    public Segment next;
    public Segment prev;
    public final byte[] data;
    public final boolean owner;
    public int pos;
    public boolean shared;
    public int limit;

    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        Checks.checkNotNullParameter(data, "data");
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Returns the following node, or null when this was the ring's only node (next pointing to
     * itself). It clears both links so the detached node holds no references into the ring.
     */
    public final Segment unlink() {
        Segment following = this.next;
        Segment result = following != this ? following : null;
        Segment previous = this.prev;
        Checks.checkNotNull(previous);
        previous.next = this.next;
        Segment nextSegment = this.next;
        Checks.checkNotNull(nextSegment);
        nextSegment.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    /**
     * Inserts the given segment directly after this one, fixing all four links around it.
     */
    public final void append(Segment segment) {
        Checks.checkNotNullParameter(segment, "segment");
        segment.prev = this;
        segment.next = this.next;
        Segment following = this.next;
        Checks.checkNotNull(following);
        following.prev = segment;
        this.next = segment;
    }

    /**
     * Builds an empty owning segment of 8192 bytes; pos and limit start at 0.
     */
    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    /**
     * Both this segment and the returned view are marked shared. The view has the same pos and
     * limit but is not an owner, so moveBytesTo refuses to write into it.
     */
    public final Segment share() {
        this.shared = true;
        int currentPos = this.pos;
        int currentLimit = this.limit;
        byte[] bytes = this.data;
        return new Segment(bytes, currentPos, currentLimit, true, false);
    }

    /**
     * Copies byteCount bytes starting at this.pos to sink.limit and advances both cursors. If the
     * tail lacks room, the sink's unread bytes are first moved to index 0, which is not allowed
     * when sink is shared. Example: sink pos 5000, limit 8000, byteCount 1000: 9000 > 8192 and
     * 4000 ≤ 8192, so the sink becomes pos 0, limit 3000, then limit 4000 after the copy.
     */
    public final void moveBytesTo(Segment sink, int byteCount) {
        Checks.checkNotNullParameter(sink, "sink");
        if (!sink.owner) {
            throw new IllegalStateException("only owner can write");
        }
        int sinkLimit = sink.limit;
        byte[] sinkData = sink.data;
        if (sinkLimit + byteCount > 8192) {
            if (sink.shared) {
                throw new IllegalArgumentException();
            }
            if ((sink.limit + byteCount) - sink.pos > 8192) {
                throw new IllegalArgumentException();
            }
            // Shift the sink's unread bytes to the start to make room
            ArrayCopies.copyInto(sinkData, 0, sinkData, sink.pos, sink.limit);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }
        ArrayCopies.copyInto(this.data, sink.limit, sinkData, this.pos, this.pos + byteCount);
        sink.limit += byteCount;
        this.pos += byteCount;
    }
}
