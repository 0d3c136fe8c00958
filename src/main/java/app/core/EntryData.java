package app.core;

/**
 * Protection data of a SegmentEntry.
 */
public interface EntryData {
}
