/*
 * Marker subtype of BaseListener that declares no members of its own.
 */
package app.core;

public interface PlaybackListener extends BaseListener {
}
