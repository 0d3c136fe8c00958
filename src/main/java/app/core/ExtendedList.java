package app.core;

import java.util.List;

/**
 * Adds no members; it only joins List and SequenceMarker in one type.
 */
public interface ExtendedList extends List, SequenceMarker {
}
