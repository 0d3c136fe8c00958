package app.core;

import java.util.Arrays;

/**
 * Immutable trace record holding a description, a severity, a timestamp in nanoseconds and a
 * subchannel reference, with value-based equality, hashing and a field-by-field string form.
 */
public final class TraceEvent {
    public final String description;
    public final Severity severity;
    public final ConnectionManager subchannelRef;
    /**
     * Compared by exact value in equals, so two events differ if their timestamps differ by even
     * one nanosecond.
     */
    public final long timestampNanos;

    public TraceEvent(String str, Severity severity, long j, ConnectionManager connectionManager) {
        this.description = str;
        this.severity = severity;
        this.timestampNanos = j;
        this.subchannelRef = connectionManager;
    }

    public final boolean equals(Object obj) {
        // Returns false for null and for objects of any other type.
        if (!(obj instanceof TraceEvent)) {
            return false;
        }
        TraceEvent traceEvent = (TraceEvent) obj;
        String str = traceEvent.description;
        // Description, severity and subchannel are compared through CloseUtil.equal, and the
        // timestamp with ==.
        if (CloseUtil.equal(this.description, str) && CloseUtil.equal(this.severity, traceEvent.severity) && this.timestampNanos == traceEvent.timestampNanos && CloseUtil.equal(null, null) && CloseUtil.equal(this.subchannelRef, traceEvent.subchannelRef)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Hashes the same fields that equals compares, in the same order, so equal events hash
        // alike.
        return Arrays.hashCode(new Object[]{this.description, this.severity, Long.valueOf(this.timestampNanos), null, this.subchannelRef});
    }

    public final String toString() {
        LockTable identityHashCode = IntRanges.toStringHelper(this);
        identityHashCode.add(this.description, "description");
        identityHashCode.add(this.severity, "severity");
        identityHashCode.addLong(this.timestampNanos, "timestampNanos");
        // Always prints channelRef as null, because no channel reference is stored.
        identityHashCode.add(null, "channelRef");
        identityHashCode.add(this.subchannelRef, "subchannelRef");
        return identityHashCode.toString();
    }
}
