/*
 * Base class that walks the slots of a QS. index moves through slot positions, lastReturned
 * remembers the slot that remove acts on, and expectedModCount is compared with map.r to detect
 * outside changes. readShort puts the same fields to a second use: map as a ByteBuffer,
 * lastReturned as a base offset and expectedModCount as a bound. The first constructor creates the
 * shared qY.c_2 only if it is still null.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import app.core.QS;
import app.core.qY;

public abstract class MapIterator {
    public int index;
    public int lastReturned;
    public int expectedModCount;
    public Object map;

    public MapIterator() {
        if (qY.c_2 == null) {
            qY.c_2 = new qY(25);
        }
    }

    public int readShort(int index) {
        // For example, with base 8, index 2 reads the short at byte 10. Any index at or past
        // expectedModCount returns 0 without reading.
        if (index < this.expectedModCount) {
            return ((ByteBuffer) this.map).getShort(this.lastReturned + index);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((QS) this.map).r != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void skipRemoved() {
        while (true) {
            int index = this.index;
            QS map = (QS) this.map;
            // Advances past slots whose map.c entry is negative, stopping at the first
            // non-negative slot or at map.f.
            if (index >= map.f || map.c[index] >= 0) {
                break;
            }
            this.index = index + 1;
        }
    }

    public boolean hasNext() {
        return this.index < ((QS) this.map).f;
    }

    public void remove() {
        checkForComodification();
        if (this.lastReturned == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        QS map = (QS) this.map;
        map.c();
        map.m(this.lastReturned);
        // Resetting lastReturned to -1 means a second remove in a row throws
        // IllegalStateException.
        this.lastReturned = -1;
        // Resyncs with map.r after the iterator's own removal, so the next comodification check
        // does not throw.
        this.expectedModCount = map.r;
    }

    public MapIterator(int i) {
    }
}
