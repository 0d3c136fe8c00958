package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A job that is finishing and waits for its children (kotlinx.coroutines' JobSupport.Finishing):
 * client lists the children, rootCause is the failure it finishes with, if any.
 */
public final class RequestInfo {
    public final ChildList client;
    public volatile Throwable rootCause;

    public RequestInfo(ChildList client, Throwable rootCause) {
        this.client = client;
        this.rootCause = rootCause;
    }

    /** A job's children, in the order they were added; closed, it takes no more. */
    public static final class ChildList {
        public final CopyOnWriteArrayList<SourceRef> refs = new CopyOnWriteArrayList<>();
        private volatile int closedBits;

        /** Adds child unless the list is closed; null when closed. */
        public synchronized SourceRef add(JobSupport child) {
            if ((closedBits & 2) != 0) {
                return null;
            }
            SourceRef ref = new SourceRef(child, this);
            refs.add(ref);
            return ref;
        }

        public synchronized void close(ErrorState reason, int bits) {
            closedBits |= bits | reason.bits;
        }
    }
}
