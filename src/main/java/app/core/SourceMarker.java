/*
 * Marker interface with no members of its own; implementers are also SequenceMarkers.
 */
package app.core;

public interface SourceMarker extends SequenceMarker {
}
