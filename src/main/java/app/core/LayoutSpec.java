/*
 * Immutable holder for a visible count, a boolean flag named width, and two sorted sets for start
 * and end, all set in the constructor.
 */
package app.core;

public final class LayoutSpec {
    public final SortedImmutableSet end;
    public final SortedImmutableSet start;
    public final int visible;
    public final boolean width;

    public LayoutSpec(int i, boolean z, SortedImmutableSet sortedImmutableSet, SortedImmutableSet sortedImmutableSet2) {
        this.visible = i;
        this.width = z;
        this.start = sortedImmutableSet;
        this.end = sortedImmutableSet2;
    }
}
