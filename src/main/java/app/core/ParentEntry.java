package app.core;

/**
 * The entry a SegmentEntry belongs to.
 */
public interface ParentEntry {
}
