/*
 * Path made of string segments. Subclasses supply withSegments, which builds a path of their own
 * kind, and toPathString, which renders it. Edits copy the segment list and pass it to
 * withSegments. Ordering compares segments one by one and then by length, and equals is defined
 * through that ordering.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class ResourcePath implements Comparable {
    public final List<String> segments;

    public ResourcePath(List<String> segments) {
        this.segments = segments;
    }

    public abstract ResourcePath withSegments(List<String> list);

    public final ResourcePath append(String child) {
        // Copies the list so this path's segments are left as they were.
        ArrayList<String> segmentsCopy = new ArrayList<>(this.segments);
        segmentsCopy.add(child);
        return withSegments(segmentsCopy);
    }

    public final ResourcePath concat(ResourcePath path) {
        ArrayList<String> segmentsCopy = new ArrayList<>(this.segments);
        segmentsCopy.addAll(path.segments);
        return withSegments(segmentsCopy);
    }

    public final ResourcePath dropLast() {
        // Reuses a subList view of the current segments instead of copying them. On an empty path
        // the range ends at -1, so the call fails.
        return withSegments(this.segments.subList(0, this.segments.size() - 1));
    }

    public final ResourcePath popFirst() {
        int end = this.segments.size();
        // Always removes exactly five leading segments and asserts there are at least five. For
        // example, seven segments leave the last two. The result is always a SubPath, whatever the
        // receiver's type.
        Assertions.hardAssert(end >= 5, "Can't call popFirst with count > length() (%d > %d)", 5, end);
        List<String> remaining = this.segments.subList(5, end);
        return new SubPath(remaining);
    }

    @Override
    public final int compareTo(Object obj) {
        // Bridge for the raw Comparable interface. A non-ResourcePath argument fails the cast.
        return compareTo((ResourcePath) obj);
    }

    public final String last() {
        // Throws when the path is empty.
        return this.segments.get(this.segments.size() - 1);
    }

    public final String segmentAt(int index) {
        return this.segments.get(index);
    }

    public final boolean isEmpty() {
        return this.segments.size() == 0;
    }

    @Override
    public final String toString() {
        return toPathString();
    }

    public abstract String toPathString();

    public final int compareTo(ResourcePath path) {
        // Compares segment strings until the first difference. For example, [a, b] is less than
        // [a, c]. If one path is a prefix of the other, the shorter one sorts first, so [a] comes
        // before [a, b].
        int i = 0;
        while (i < this.segments.size() && i < path.segments.size()) {
            int diff = segmentAt(i).compareTo(path.segmentAt(i));
            if (diff != 0) {
                return diff;
            }
            i++;
        }
        return CompareUtils.compareIntegers(this.segments.size(), path.segments.size());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourcePath)) {
            return false;
        }
        if (compareTo((ResourcePath) other) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds the runtime class to the hash of the segment list.
        return (((getClass().hashCode() + 37) * 37) + this.segments.hashCode());
    }
}
