package app.core;

/**
 * Callback set on a CastController.
 */
public interface CastListener {
}
