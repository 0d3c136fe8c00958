package app.core;

/**
 * Base of the versioned parcelables (the same format as AbstractParcelable).
 */
public abstract class ParcelableBase extends AbstractParcelable {
}
